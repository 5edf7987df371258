/*
 * Holds the photo-sizing screen's view binding and the activity-scoped UploadViewModel, and owns
 * an optional bitmap that is recycled when the fragment is destroyed. The view is inflated in
 * onCreateView, but viewModel is only set in onActivityCreated, so it must not be read before
 * then.
 */
package com.misavex.android.musicscore.ui.uploadMusic

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.misavex.android.musicscore.databinding.FragmentSizingPhotoBinding
import com.misavex.android.musicscore.vm.UploadViewModel

class PhotoSizingFragment : Fragment() {

    lateinit var viewModel: UploadViewModel

    private var mCameraUri: Uri? = null

    var isCroped = false

    lateinit var binding: FragmentSizingPhotoBinding

    var bitmap: Bitmap? = null

    var reOpenCamera = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSizingPhotoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(UploadViewModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recycling frees the pixel memory at once and the bitmap can no longer be drawn, so it
        // must not still be shown or referenced elsewhere.
        bitmap?.recycle()
    }
}
