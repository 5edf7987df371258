/*
 * Shows one bitmap from the activity-scoped UploadViewModel's successBitmap list in a Banner and
 * lets the user delete it. The bitmap comes from the "bitmap" argument or, failing that, from the
 * list at the PHOTO_PREVIEW_POSITION argument. position is then updated by page selections and by
 * PHOTO_PREVIEW_POSITION events on MuseRxBus. Deleting removes the bitmap from the shared list,
 * posts updatePhotoRecyclerView so a listening screen can refresh, then navigates back.
 */
package com.misavex.android.musicscore.ui.uploadMusic

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.example.baselibrary.ext.click
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.databinding.FragmentPhotoPreviewBinding
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.vm.UploadViewModel
import com.youth.banner.listener.OnPageChangeListener
import io.reactivex.android.schedulers.AndroidSchedulers

class PhotoPreviewFragment : Fragment() {
    lateinit var viewModel: UploadViewModel

    lateinit var binding: FragmentPhotoPreviewBinding

    private var position = 0

    val TAG: String = "PhotoPreviewFragment"

    private var singleBitmap: Bitmap? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPhotoPreviewBinding.inflate(inflater, container, false)
        // Scoped to the activity, so successBitmap is the same list that other fragments in this
        // activity fill and read.
        viewModel = ViewModelProvider(requireActivity()).get(UploadViewModel::class.java)
        return binding.root
    }

    @SuppressLint("CheckResult")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The banner is built only when a bitmap arrives, as an argument or as the shared list's
        // page at PHOTO_PREVIEW_POSITION; without one the page stays empty.
        arguments?.apply {
            position = getInt("PHOTO_PREVIEW_POSITION")
            // getOrNull yields null for an out-of-range index, so a stale position leaves the page
            // empty instead of throwing.
            singleBitmap = getParcelable("bitmap") ?: viewModel.successBitmap.getOrNull(position)
            singleBitmap?.let {
                initViewpager()
            }
        }
        MuseRxBus.get()
            .subscribe(this, "PHOTO_PREVIEW_POSITION", AndroidSchedulers.mainThread(),
                object : MuseRxBus.Callback<Int>() {
                    // Each posted Int replaces position and moves the banner to that item on the
                    // main thread.
                    override fun onReceive(t: Int) {
                        position = t
                        binding.previewBanner.currentItem = position
                    }
                })
        binding.deletePhoto.click {
            CommonDialog(requireContext(), R.layout.dialog_common_1)
                .setTitleText("确定删除此张图片?")
                .setConfirmText(R.string.confirm)
                .setOnPositiveClickListener { dialog, which ->
                   viewModel.successBitmap.remove(singleBitmap)

                    // Posted after the removal, so a subscriber that refreshes on this event
                    // already sees the shorter list.
                    MuseRxBus.get()
                        .post("updatePhotoRecyclerView", true)
                    findNavController().navigateUp()
                    dialog.dismiss()
                }
                .setCancelText(R.string.cancel)
                .show()
        }
        binding.toolbar.setNavigationOnClickListener {
            it.findNavController().navigateUp()
        }

    }

    /**
     * Runs only when successBitmap is non-empty, and builds the adapter over a one-element list
     * holding singleBitmap rather than the whole shared list. Auto-loop is off, so the page never
     * slides on its own.
     */
    private fun initViewpager() {
        viewModel.successBitmap.let {
            if (it.isNotEmpty()) {
                val adapter = PhotoPreviewAdapter(arrayListOf<Bitmap>().apply {
                    add(singleBitmap!!)
                })
                binding.previewBanner.apply {
                    setAdapter(adapter )
                    addBannerLifecycleObserver(this@PhotoPreviewFragment)
                    isAutoLoop(false)

                    addOnPageChangeListener(object : OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        override fun onPageSelected(pos: Int) {
                            // Writes the fragment's position field; the parameter is named pos, so
                            // it does not shadow it.
                            position = pos
                            updatePosition()
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                        }
                    })
                }
                // Jumps without animation to position + 1, so position 0 selects item 1, then
                // clamps position through updatePosition.
                binding.previewBanner.setCurrentItem(position + 1, false)
                updatePosition()
            }
        }
    }

    /**
     * Lowers position by at most one step when it reaches the list size: with 3 bitmaps, position
     * 3 becomes 2, and a value below 3 is left as is.
     */
    private fun updatePosition() {
        val maxPosition = viewModel.successBitmap.size
        if (position >= maxPosition) {
            position--
        }
        binding.title.text = "图片预览"
    }


}
