/*
 * Counts each finished page load in the observer's shared loadedCount and makes that page's mask
 * transparent. When the count equals the number of frames, it stops and hides the animator line.
 */
package com.misavex.android.musicscore.ui

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.load.a
import com.bumptech.glide.load.o.q
import com.bumptech.glide.r.e_2
import com.bumptech.glide.r.j.h_2
import com.misavex.android.musicscore.ViewIds

/**
 * Clears the mask's background once a page image has loaded; after the last page also stops
 * and hides the animator line.
 */
internal class ScoreImageLoadListener(
  private val imageView: ImageView,
  private val observer: ScoreLayoutObserver,
  private val list: List<FrameLayout>
) : e_2<Drawable> {
  /**
   * The failure callback neither counts nor clears the mask, so one failed page keeps the animator
   * line visible.
   */
  override fun b(
    e: q?,
    model: Any?,
    target: h_2<Drawable>?,
    isFirstResource: Boolean
  ) = false

  override fun a(
    resource: Drawable?,
    model: Any?,
    target: h_2<Drawable>?,
    dataSource: a?,
    isFirstResource: Boolean
  ): Boolean {
    observer.loadedCount.element++
    imageView.setBackgroundColor(Color.TRANSPARENT)
    // With 3 frames, only the third load to finish hides the line.
    if (observer.loadedCount.element == list.size) {
      observer.activity.findViewById<View>(ViewIds.animator_line_score).clearAnimation()
      observer.activity.findViewById<View>(ViewIds.animator_line_score).visibility =
        View.GONE
    }
    return false
  }
}
