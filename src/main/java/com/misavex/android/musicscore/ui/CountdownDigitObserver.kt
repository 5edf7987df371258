/*
 * Reacts to each count-down value. If the activity's recording flag is cleared it closes the
 * dialog; otherwise, while the dialog shows, values 1 to 4 swap in the 3, 2, 1 and go images.
 */
package com.misavex.android.musicscore.ui

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ViewIds
import f.a.m.c

/**
 * Swaps the count-down image for each tick and dismisses the dialog after the last one or
 * when recording stops.
 */
internal class CountdownDigitObserver(
  private val dialog: Dialog,
  private val activity: ScoreActivity
) : c<Long> {
  override fun a(aLong: Long?) {
    if (!activity.getRecordingFlag().get()) {
      if (dialog.isShowing) dialog.dismiss()
      return
    }
    if (!dialog.isShowing) return
    // Null, 0 or anything above 4 dismisses the dialog; for example, 2 shows the 2 image.
    when (aLong) {
      1L -> (dialog.findViewById<View>(ViewIds.count_down_image) as ImageView)
          .setImageResource(R.drawable.ic_count_down_3)
      2L -> (dialog.findViewById<View>(ViewIds.count_down_image) as ImageView)
          .setImageResource(R.drawable.ic_count_down_2)
      3L -> (dialog.findViewById<View>(ViewIds.count_down_image) as ImageView)
          .setImageResource(R.drawable.ic_count_down_1)
      4L -> (dialog.findViewById<View>(ViewIds.count_down_image) as ImageView)
          .setImageResource(R.drawable.ic_count_down_go)
      else -> dialog.dismiss()
    }
    // Restarts the activity's animation on the image for every value that got past both checks.
    dialog.findViewById<View>(ViewIds.count_down_image)
        .startAnimation(activity.getAnimation())
  }
}
