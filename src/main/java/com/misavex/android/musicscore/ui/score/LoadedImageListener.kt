/*
 * Counts finished score image loads through a Glide listener that shares one counter. Each
 * successful load clears this listener's mask view. When the count reaches the number of page
 * frames, the loading line animation is stopped and hidden.
 */
package com.misavex.android.musicscore.ui.score

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.misavex.android.musicscore.R
import kotlin.jvm.internal.Ref

class LoadedImageListener(
    private val loadedImage: Ref.IntRef,
    private val maskView: ImageView,
    private val list: List<FrameLayout>,
    private val activity: ScoreActivity
) :
    RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide handle the failure itself; a failed load is not counted, so
        // the line keeps running.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        loadedImage.element++
        maskView.setBackgroundColor(Color.TRANSPARENT)
        // With three frames, the third successful load makes the count 3 and hides the line;
        // because the check is for equality, any later loads do nothing here.
        if (loadedImage.element == list.size) {
            activity.findViewById<View>(R.id.animator_line_score).clearAnimation()
            activity.findViewById<View>(R.id.animator_line_score).visibility =
                View.GONE
        }
        return false
    }
}
