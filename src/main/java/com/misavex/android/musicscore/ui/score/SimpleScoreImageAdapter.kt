/*
 * Shows each page image of the activity's score in a vertical list, reading sources from
 * activity.data and sharing a bitmap cache, activity.bitmapArray, with the activity. A bind uses
 * the cached bitmap when its position is present. Otherwise Glide loads the source, the result is
 * scaled to the screen width on an IO coroutine in the activity's lifecycleScope, and the view
 * size, bitmap and cache entry are then set back on Main. Cache entries are keyed by adapter
 * position, so the order of data and the cache keys must stay aligned.
 */
package com.misavex.android.musicscore.ui.score

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.baselibrary.lifecycle.application
import com.example.baselibrary.utils.BitmapUtils
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.util.getDp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SimpleScoreImageAdapter(private val activity: SimpleScoreActivity):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_image_center2, parent, false
            )
        )
    }

    override fun getItemCount() = this.activity.data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemImage = holder.itemView.findViewById<ImageView>(R.id.simpleActivity_center_image)

        // Holders are kept out of the recycle pool, so a view sized for one page is not handed to
        // another.
        holder.setIsRecyclable(false)
        val absoluteAdapterPosition = holder.absoluteAdapterPosition
        // Only the first page gets a 60 dp top margin, set through new MATCH_PARENT layout params.
        if (absoluteAdapterPosition == 0) {
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.setMargins(0, getDp(60).toInt(), 0, 0)
            itemImage.layoutParams = layoutParams
        }
        val bitmapView = holder.itemView.findViewById<ImageView>(R.id.simpleActivity_center_image)

        // A key present in the cache means a scaled bitmap was already stored for this position.
        if (this.activity.bitmapArray.indexOfKey(absoluteAdapterPosition) >=0) {
            bitmapView.setImageBitmap(this.activity.bitmapArray[absoluteAdapterPosition])
        } else {
            Glide.with(bitmapView)
                .asBitmap()
                .load(this.activity.data[absoluteAdapterPosition])
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(false)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        this@SimpleScoreImageAdapter.activity.lifecycleScope.launch(Dispatchers.IO) {

                            var bitmap2 = resource

                            // Fit the image to the screen width, keeping its aspect ratio
                            var width = resource.width
                            var height = resource.height
                            // The scale factor maps the image width onto the screen width. For
                            // example, a 1080 screen and a 2160x3000 image give p = 0.5 and a
                            // 1080x1500 view.
                            val p: Float =
                                application.resources.displayMetrics.widthPixels.toFloat() / width
                            height = (height * p).toInt()
                            width = application.resources.displayMetrics.widthPixels
                            // Only images wider than the screen are resampled. A narrower one, say
                            // 540x800 on a 1080 screen, keeps its pixels while the view is laid
                            // out at 1080x1600.
                            if (resource.width > application.resources.displayMetrics.widthPixels) {
                                bitmap2 = BitmapUtils.zoomBitmap(resource, width, height)
                            }
                            // View params must be changed on Main. Reassigning them to the view
                            // triggers a new layout, which changing the fields alone does not.
                            withContext(Dispatchers.Main) {
                                bitmapView.layoutParams.width = width
                                bitmapView.layoutParams.height = height
                                itemImage.layoutParams = bitmapView.layoutParams

                                itemImage.setImageBitmap(bitmap2)

                                // Caches the scaled bitmap, so later binds skip Glide. It is stored on
                                // Main, where the binds read the array.
                                this@SimpleScoreImageAdapter.activity.bitmapArray.put(absoluteAdapterPosition, bitmap2)
                            }
                        }
                    }
                })
        }
    }
}
