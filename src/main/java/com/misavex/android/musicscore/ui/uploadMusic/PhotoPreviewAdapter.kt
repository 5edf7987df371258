/*
 * Feeds a list of bitmaps to a Banner, one zoomable image per page. onCreateHolder builds a
 * SwZoomDragImageViewWhite that fills the parent and wraps it in ImageHolder, and onBindView has
 * Glide draw that page's bitmap into the holder's view.
 */
package com.misavex.android.musicscore.ui.uploadMusic

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.misavex.android.musicscore.view.SwZoomDragImageViewWhite
import com.youth.banner.adapter.BannerAdapter

class PhotoPreviewAdapter(bitmap: List<Bitmap>) : BannerAdapter<Bitmap,PhotoPreviewAdapter.ImageHolder>(bitmap){
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val imageView = SwZoomDragImageViewWhite(parent!!.context)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.layoutParams = params
        return ImageHolder(imageView)
    }

    /**
     * SIZE_ORIGINAL stops Glide from downsampling the bitmap to the view's size, so zooming in
     * keeps full detail.
     */
    override fun onBindView(holder: ImageHolder?, data: Bitmap, position: Int, size: Int) {
        Glide.with(holder!!.itemView)
            .load(data)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .into(holder.imageView)
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: SwZoomDragImageViewWhite

        init {
            // The cast holds because every holder comes from onCreateHolder, which always passes
            // that view type.
            imageView = view as SwZoomDragImageViewWhite
        }
    }

}
