/*
 * Handles a tap on one grid item, adding or removing the sysPhotos entry at position in the
 * fragment's tempChosen and flipping that item's checkbox to match. After each change the
 * fragment's subtitle is recomputed through getNowLimit and the whole adapter is redrawn.
 */
package com.misavex.android.musicscore.ui.uploadMusic

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.util.showTextToast

class SysPhotoClickListener(private val fragment: PhotoPickFragment,
                            private val holder: RecyclerView.ViewHolder,
                            private val position: Int,
                            private val adapter: SysPhotoAdapter
) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        // At the cap of 50, taps that would add a photo only show the toast.
        if (holder.itemView.findViewById<CheckBox>(R.id.item_tag_image).isChecked || 50 > fragment.viewModel.chosenPhotos.size + fragment.tempChosen.size) {
            // The checkbox state before the toggle decides the direction, so it has to match
            // tempChosen membership for the list to stay correct.
            if (holder.itemView.findViewById<CheckBox>(R.id.item_tag_image).isChecked) {
                fragment.tempChosen.remove(fragment.viewModel.sysPhotos[position])
            } else {
                fragment.tempChosen.add(fragment.viewModel.sysPhotos[position])
            }
            holder.itemView.findViewById<CheckBox>(R.id.item_tag_image).toggle()
            fragment.requireView().findViewById<TextView>(R.id.sub_title_pick).text = fragment.getNowLimit()
            adapter.notifyDataSetChanged()
        } else {
            showTextToast("已达最大可选数量")
        }
    }

}
