/*
 * Lets the user pick up to 50 device photos for upload, keeping new picks in tempChosen until the
 * exit button merges them into the activity-shared UploadViewModel's chosenPhotos. A ViewSwitcher
 * flips between a grid (child 0), fed by SysPhotoAdapter and reloaded on each resume through
 * initSysPhotos, and a preview page with a zoomed image, a checkbox and a horizontal strip built
 * from previewChosen. Grid taps go through SysPhotoClickListener, which edits tempChosen and
 * refreshes the subtitle with getNowLimit, while the preview checkbox adds or removes currentUri
 * and updates the title with getPreViewNowLimit. The view model is fetched before initData and
 * initView because both read it.
 */
package com.misavex.android.musicscore.ui.uploadMusic

import android.content.ContentResolver
import android.content.Context
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher

import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.xLog
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.NewBaseFragment
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.vm.UploadViewModel

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

import kotlin.math.roundToInt

class PhotoPickFragment : NewBaseFragment(R.layout.fragment_photo_pick) {

    /**
     * Picks made on this screen and not yet committed; the exit button merges them, while backing
     * out from the grid pops without merging.
     */
    var tempChosen: MutableList<Uri> = mutableListOf()
    /**
     * Every photo ever shown on the preview page; it only grows, so unchecked photos stay in the
     * strip, and its size is the strip length and the denominator of the preview title.
     */
    var previewChosen: MutableList<Uri> = mutableListOf()
    lateinit var viewModel: UploadViewModel
    /**
     * The photo in the zoom view; the preview checkbox acts on it and the strip highlights it.
     */
    var currentUri: Uri? = null
    var sizeLimit = 50;


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so chosenPhotos and the toolbar state are shared with other
        // fragments of that activity.
        viewModel = ViewModelProvider(requireActivity()).get(UploadViewModel::class.java)

        initData()
        initView()

    }

    override fun onResume() {
        super.onResume()
        val contentResolver = requireContext().contentResolver
        // The grid adapter is assigned in initView during onViewCreated, which runs before
        // onResume, so it is set here.
        val adapter = requireView().findViewById<RecyclerView>(R.id.recycler_view_pick).adapter!!
        viewModel.initSysPhotos(contentResolver, adapter)
    }

    private fun initData() {
        viewModel.run {

            title.postValue("选择要上传的曲谱")
            exitText.postValue("完成")
            stepVisibility.postValue(false)
            exitVisibility.postValue(true)
            alertVisibility.postValue(false)

            // On the grid this leaves the screen; on the preview page it returns to the grid and
            // redraws it so checkmarks match edits made in preview.
            setBackButtonClickListener {
                val currentView = requireView().findViewById<ViewSwitcher>(R.id.view_switcher_pick).currentView
                if (currentView == requireView().findViewById<ViewSwitcher>(R.id.view_switcher_pick)[0]) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_pick).findNavController()
                        .popBackStack()
                } else {
                    requireView().findViewById<ViewSwitcher>(R.id.view_switcher_pick).showPrevious()
                    title.postValue("选择要上传的曲谱")
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_pick).adapter?.notifyDataSetChanged()
                    requireView().findViewById<TextView>(R.id.sub_title_pick).text = getNowLimit()
                }
            }

            // A Uri already in chosenPhotos is copied to a new file so the list gets a distinct
            // Uri, and a failed copy drops that photo. Example: chosenPhotos [A] and tempChosen
            // [A, B] give [A, copy of A, B].
            setExitButtonClickListener {
                tempChosen.forEach {
                    if (!chosenPhotos.contains(it)) {
                        chosenPhotos.add(it)
                    } else {
                        val copied = copyUri2Uri(it, requireContext())
                        if (copied != null) chosenPhotos.add(copied)
                    }
                }
                requireView().findViewById<RecyclerView>(R.id.recycler_view_pick).findNavController().popBackStack()
            }
        }
    }

    private fun initView() {
        sizeLimit = 50 - viewModel.chosenPhotos.size - tempChosen.size
        // With 3 committed and 2 pending, the subtitle is formatted with 5 and 50.
        requireView().findViewById<TextView>(R.id.sub_title_pick).text = getString(R.string.chose_size, viewModel.chosenPhotos.size + tempChosen.size, 50)

        requireView().findViewById<TextView>(R.id.btn_preview_pick).click {
            // When nothing is pending, only this runs, syncing the checkbox to whether currentUri
            // is picked.
            requireView().findViewById<CheckBox>(R.id.check_box_pick).isChecked = tempChosen.contains(currentUri)

            // Preview opens only when something is pending; new pending photos are appended after
            // earlier previewed ones and the first entry becomes current. Example: previewChosen
            // [A] and tempChosen [B, C] give [A, B, C] with A current.
            if (tempChosen.size != 0) {
                showNext()
                requireView().findViewById<CheckBox>(R.id.check_box_pick).isChecked = true
                tempChosen.forEach {
                    if (!previewChosen.contains(it)) {
                        previewChosen.add(it)
                    }
                }
                currentUri = previewChosen[0]
                Glide.with(this).load(previewChosen[0]).into(requireView().findViewById<ImageView>(R.id.image_view_pick_zoom))
                requireView().findViewById<RecyclerView>(R.id.recycler_view_pick_list).adapter?.notifyDataSetChanged()
                requireView().findViewById<RecyclerView>(R.id.recycler_view_pick_list).smoothScrollToPosition(0)
                viewModel.title.postValue(getPreViewNowLimit())
            }

        }

        // skipInitialValue ignores the state at subscription, and the isPressed check limits the
        // handler to user taps, so isChecked assignments made in code never change tempChosen.
        requireView().findViewById<CheckBox>(R.id.check_box_pick).checkedChanges().skipInitialValue().subscribe {
            if (requireView().findViewById<CheckBox>(R.id.check_box_pick).isPressed) {
                // Only checking is blocked at the cap, and unchecking still works. The revert is
                // posted so it runs after the current change is dispatched, and because it is not
                // a press the handler ignores it.
                if (it && viewModel.chosenPhotos.size + tempChosen.size >= 50) {
                    showTextToast("已达最大可选数量")
                    requireView().findViewById<CheckBox>(R.id.check_box_pick).post {
                        requireView().findViewById<CheckBox>(R.id.check_box_pick).isChecked = false
                    }
                } else {
                    xLog.d("???", it.toString())
                    if (it) {
                        if (!tempChosen.contains(currentUri)) {
                            currentUri?.let { uri -> tempChosen.add(uri) }
                        }
                    } else {
                        if (tempChosen.contains(currentUri)) {
                            currentUri?.let { uri -> tempChosen.remove(uri) }
                        }
                    }
                    viewModel.title.postValue(getPreViewNowLimit())
                }

            }
        }

        // Must be assigned here, before onResume hands this adapter to initSysPhotos.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_pick).adapter = SysPhotoAdapter(this)

        // A 1 dp spacing and a 2 dp accent stroke are passed to PickItemDecoration for the preview
        // strip.
        val spaceHorizontal = getDp(1)
        val pain = Paint(Paint.ANTI_ALIAS_FLAG)
        pain.style = Paint.Style.STROKE
        pain.strokeWidth = getDp(2)
        pain.color = ContextCompat.getColor(requireContext(), R.color.colorAccent)

        requireView().findViewById<RecyclerView>(R.id.recycler_view_pick_list).addItemDecoration(
            PickItemDecoration(spaceHorizontal, pain)
        )

        requireView().findViewById<RecyclerView>(R.id.recycler_view_pick_list).adapter =
            object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    // Each strip item is a 100 dp square ImageView built in code and
                    // center-cropped.
                    val view = ImageView(requireContext())
                    view.scaleType = ImageView.ScaleType.CENTER_CROP
                    view.layoutParams =
                        RecyclerView.LayoutParams(
                            getDp(100).roundToInt(), getDp(100).roundToInt()
                        )
                    return PhotoViewHolder(view)
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    if (previewChosen.isNotEmpty()) {
                        Glide.with(requireActivity()).load(previewChosen[position])
                            .into(holder.itemView as ImageView)
                    }
                    // The activated state marks the item shown in the zoom view.
                    holder.itemView.isActivated =previewChosen[position] == currentUri
                    // Tap handling is delegated to PreviewClickListener with the bound position.
                    holder.itemView.click { PreviewClickListener(this@PhotoPickFragment, position).invoke(it) }
                }

                override fun getItemCount(): Int {
                    return previewChosen.size
                }
            }
    }

    /**
     * Copies the Uri's bytes into a new UUID-named JPEG in the app's external pictures folder.
     * Returns null when storage isn't mounted or the copy fails with an IO error, which is
     * printed.
     */
    fun copyUri2Uri(uri: Uri, context: Context): Uri? {
        val DIR = Environment.getExternalStorageState() + "/MuseImage/"
        xLog.e("Uri", uri.path.toString())
        xLog.e("Uri", uri.toString())
        val FileName = UUID.randomUUID().toString() + ".JPEG"
        //保存
        if ("mounted" == Environment.getExternalStorageState()) {
            // The file goes in the app-specific external pictures directory.
            var file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), FileName)
            try {
                if (!file.exists()) {
                    file.parentFile.mkdirs()
                    file.createNewFile()
                }
                val resolver: ContentResolver = requireActivity().contentResolver
                // use closes the input stream even when the copy throws.
                resolver.openInputStream(uri).use { inputStream ->
                    xLog.e("InputStream Size", "Size ${inputStream}")
                    // The buffer is sized to available(), at least DEFAULT_BUFFER_SIZE and capped at
                    // 1 MiB (1024 × 1024 bytes).
                    val buffer = ByteArray(inputStream?.available()!!.coerceIn(DEFAULT_BUFFER_SIZE, 1048576))
                    FileOutputStream(file).use { fOut ->
                        var bytesRead: Int
                        // Reads until read returns -1 at end of stream, writing only the bytes
                        // read each pass.
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            fOut.write(buffer, 0, bytesRead)
                        }
                    }
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                // Removes the partial file so a failed copy leaves nothing behind.
                file.delete()
                return null
            } catch (e: IOException) {
                e.printStackTrace()
                file.delete()
                return null
            }
            val out = Uri.fromFile(file)
            xLog.e("Uri", out.toString())
            // Returns a file-scheme Uri for the new copy.
            return Uri.fromFile(file)
        } else {
            Toast.makeText(context, "保存失败！", Toast.LENGTH_SHORT).show()
            return null
        }
    }

    fun showNext() {
        requireView().findViewById<ViewSwitcher>(R.id.view_switcher_pick).showNext()
    }

    /**
     * Also recolors the preview button, red when something is pending and pink when not, matching
     * whether tapping it opens the preview; the text counts committed plus pending out of 50.
     */
    fun getNowLimit(): String {
        if (tempChosen.size != 0) {
            requireView().findViewById<TextView>(R.id.btn_preview_pick)
                .setBackgroundResource(R.drawable.back_shape_red_22)
        } else {
            requireView().findViewById<TextView>(R.id.btn_preview_pick)
                .setBackgroundResource(R.drawable.back_shape_pink_22)
        }
        return getString(
            R.string.chose_size,
            viewModel.chosenPhotos.size + tempChosen.size,
            50
        )
    }


    /**
     * Counts pending picks over previewed photos; 2 still checked out of 3 previewed formats with
     * 2 and 3.
     */
    fun getPreViewNowLimit(): String {
        return getString(
            R.string.chose_size,
            tempChosen.size,
            previewChosen.size
        )
    }

}
