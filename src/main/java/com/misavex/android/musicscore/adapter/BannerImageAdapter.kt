/*
 * Feeds a Banner from a list of image URL strings. onCreateHolder builds each page in code as a
 * full-size, center-cropped, rounded ImageView showing a gray placeholder. onBindView then loads
 * the page's URL into that view with Glide, skipping the disk cache.
 */
package com.misavex.android.musicscore.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.misavex.android.musicscore.R
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class BannerImageAdapter(imageUrls: List<String>) :
    BannerAdapter<String, BannerImageAdapter.ImageHolder>(imageUrls) {

    //创建页面
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        // The `!!` throws NullPointerException if the banner ever passes a null parent.
        val imageView = ImageView(parent!!.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Gray fill stays visible until Glide finishes loading, and remains if the load fails.
        imageView.setImageResource(R.color.gray)
        BannerUtils.setBannerRound(imageView, 20F)
        return ImageHolder(imageView)
    }

    //绑定页面
    override fun onBindView(holder: ImageHolder?, data: String?, position: Int, size: Int) {
        holder?.imageView?.apply {
            Glide.with(this)
                .load(data)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(this)
        }
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because onCreateHolder is the only place that builds holders, and it
         * always passes an ImageView.
         */
        var imageView: ImageView = view as ImageView
    }

}
