/*
 * Runs handleData, then stops the skeleton line animation and removes the skeleton placeholder
 * from the score frame. It touches views, so callers invoke it on the main thread.
 */
package com.misavex.android.musicscore.ui.score

import android.view.View
import android.widget.FrameLayout
import com.misavex.android.musicscore.R

internal suspend fun ScoreActivity.finishSkeleton() {
    handleData()
    findViewById<View>(R.id.animator_line_skeleton).clearAnimation()
    val frme = findViewById<FrameLayout>(R.id.frame_score)
    val skeletonView = findViewById<View>(R.id.skeleton_score)
    frme.removeView(skeletonView)
}
