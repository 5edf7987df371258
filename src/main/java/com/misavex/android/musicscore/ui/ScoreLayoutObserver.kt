/*
 * Lays out the page frames it receives. It empties the container, then for each frame scales that
 * page's coordinate entry to the scroll view's width to size the frame and place its mask. It
 * starts the image load with a listener that shares loadedCount and adds the frame. The player
 * setup and refresh calls run only after the loop.
 */
package com.misavex.android.musicscore.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.b
import com.misavex.android.musicscore.ViewIds
import com.misavex.android.musicscore.util.AppUtils
import com.misavex.android.musicscore.util.ScoreImageModel
import com.misavex.android.musicscore.view.ImageUrlView
import com.misavex.android.musicscore.view.MuseScrollView
import f.a.m.c
import kotlin.jvm.internal.Ref

/** Sizes each page frame from the score coordinates, loads its image and adds it to the container. */
internal class ScoreLayoutObserver(
  val activity: ScoreActivity,
  val loadedCount: Ref.IntRef
) : c<List<FrameLayout>> {
  override fun a(list: List<FrameLayout>) {
    activity.findViewById<LinearLayout>(ViewIds.container_score).removeAllViews()
    list.forEachIndexed { index, item ->
      val scrollView = activity.findViewById<MuseScrollView>(ViewIds.scroll_view_score)
      // If the scroll view has not been measured yet the width is 0, so every height and mask
      // margin comes out as 0.
      val scrollWidth = scrollView.measuredWidth

      val imageView = item.findViewById<ImageUrlView>(ViewIds.img_item_playing)
      val imageMask = item.findViewById<ImageView>(ViewIds.mask_item_playing)

      // The key is the index as a string; a missing entry throws on !!.
      val coordinateInfo = activity.getScoreData().coordinate[index.toString()]!!

      // Entries 5 and 4 are the page width and height in one unit. For example, a width of 1080
      // over 540 gives a ratio of 2, so 800 gives a 1600 px frame.
      val ratio = (scrollWidth.toFloat()) / (coordinateInfo[5])
      (item.layoutParams as LinearLayout.LayoutParams).height =
        ((coordinateInfo[4]) * ratio).toInt()
      if (index == 0) {
        (item.layoutParams as LinearLayout.LayoutParams).topMargin =
          activity.findViewById<LinearLayout>(ViewIds.top_bar_score).height
      } else if (index == activity.getScoreData().img_url.lastIndex) {
        (item.layoutParams as LinearLayout.LayoutParams).bottomMargin = AppUtils.dp2px(50).toInt()
      }
      item.layoutParams = item.layoutParams as LinearLayout.LayoutParams
      imageMask.layoutParams = (imageMask.layoutParams as FrameLayout.LayoutParams).apply {
        // Entries 0 and 2 are the mask's left and right x in page units, and 1 and 3 its top and
        // bottom y. Integer division truncates here, for example 1080 * 20 / 540 gives 40.
        marginStart = ((scrollWidth) * (coordinateInfo[0]) / (coordinateInfo[5]))
        topMargin = (coordinateInfo[1] * ratio).toInt()
        marginEnd =
          ((scrollWidth) * ((coordinateInfo[5]) - (coordinateInfo[2])) /
            (coordinateInfo[5]))
        bottomMargin = ((coordinateInfo[4] - coordinateInfo[3]) * ratio).toInt()
      }

      com.bumptech.glide.c.w(activity).r(
        ScoreImageModel(
          activity.getScoreData().img_url[index],
          activity.getScore().id,
          false,
          index
        )
      ).j(b.PREFER_RGB_565)
        .g(com.bumptech.glide.load.o.j_2.b)
        .B0(ScoreImageLoadListener(imageMask, this, list))
        .z0(imageView)

      activity.findViewById<TextView>(ViewIds.start_tag_score).visibility =
        View.INVISIBLE
      activity.findViewById<TextView>(ViewIds.end_tag_score).visibility =
        View.INVISIBLE
      activity.findViewById<LinearLayout>(ViewIds.container_score).addView(item)
    }
    ScoreActivity.setupScorePlayerFor(activity)
    activity.triggerRefresh()
    activity.setSpeed(activity.getScoreSpData().clickSpeed / 60.0f)
    activity.refreshScoreState()
  }
}
