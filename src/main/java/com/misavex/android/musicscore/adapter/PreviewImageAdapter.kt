/*
 * Feeds a Banner with image URLs, one zoomable full-page view per URL. onCreateHolder builds a
 * SwZoomDragImageView in code, filling the page with FIT_CENTER scaling, instead of inflating a
 * layout. onBindView loads the URL into that view through Glide at the image's original size
 * rather than the view's size, which keeps full resolution available when zooming.
 */
package com.misavex.android.musicscore.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.misavex.android.musicscore.view.SwZoomDragImageView
import com.youth.banner.adapter.BannerAdapter

class PreviewImageAdapter(imageUrls: List<String>? = null) :
    BannerAdapter<String, PreviewImageAdapter.ImageHolder>(imageUrls) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val zoomIv = SwZoomDragImageView(parent!!.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.FIT_CENTER
        }

        return ImageHolder(zoomIv)
    }

    override fun onBindView(holder: ImageHolder?, data: String?, position: Int, size: Int) {
        Glide.with(holder!!.itemView)
            .load(data)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .into(holder.imageView)
    }


    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because onCreateHolder is where every holder is made, with this view
         * type.
         */
        var imageView = view as SwZoomDragImageView
    }
}
