package com.misavex.android.musicscore.ui.uploadMusic

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.misavex.android.musicscore.R

/**
 * Click on a thumbnail under the preview: shows previewChosen[position] in the zoom view, sets the
 * check box to whether it is picked, and refreshes the strip so the frame moves to it.
 */
class PreviewClickListener(private val fragment: PhotoPickFragment, private val position: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val uri = fragment.previewChosen[position]
        fragment.currentUri = uri
        val root = fragment.requireView()
        Glide.with(fragment).load(uri).into(root.findViewById<ImageView>(R.id.image_view_pick_zoom))
        root.findViewById<CheckBox>(R.id.check_box_pick).isChecked = fragment.tempChosen.contains(uri)
        root.findViewById<RecyclerView>(R.id.recycler_view_pick_list).adapter?.notifyDataSetChanged()
    }
}
