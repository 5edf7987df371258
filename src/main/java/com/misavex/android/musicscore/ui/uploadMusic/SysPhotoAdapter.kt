/*
 * Binds the photo grid straight from state held by PhotoPickFragment. sysPhotos gives the cells,
 * and tempChosen decides each cell's check box and mask; both are re-read on every bind, so a
 * change in selection only needs the adapter to be notified.
 */
package com.misavex.android.musicscore.ui.uploadMusic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.baselibrary.ext.click
import com.misavex.android.musicscore.R

/**
 * Grid of the system photos in fragment.viewModel.sysPhotos. A cell is checked and masked while
 * its photo is in fragment.tempChosen; tapping the photo or its check box toggles it.
 */
class SysPhotoAdapter(private val fragment: PhotoPickFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PhotoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pick_photo, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val uri = fragment.viewModel.sysPhotos[position]
        val image = holder.itemView.findViewById<ImageView>(R.id.item_pick_image)
        val chosen = fragment.tempChosen.contains(uri)
        Glide.with(fragment).load(uri).centerCrop().into(image)
        holder.itemView.findViewById<CheckBox>(R.id.item_tag_image).isChecked = chosen
        holder.itemView.findViewById<View>(R.id.item_pick_mask).visibility = if (chosen) View.VISIBLE else View.GONE
        // A new listener is made on each bind, holding the current holder, position and this
        // adapter.
        val listener = SysPhotoClickListener(fragment, holder, position, this)
        image.click(listener)
        // The check-box frame forwards to the same listener and passes the image view, so both
        // targets act alike.
        holder.itemView.findViewById<FrameLayout>(R.id.item_btn_image).click { listener(image) }
    }

    override fun getItemCount(): Int = fragment.viewModel.sysPhotos.size
}
