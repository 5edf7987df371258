/*
 * Handles a tap on page frame i. When practice mode is on and taps are allowed, it rewinds both
 * players, resets the auto-play time and updates the selected range, then redraws the tags.
 */
package com.misavex.android.musicscore.ui.score

import android.widget.FrameLayout

open class ScoreClickListener(
    private val activity: ScoreActivity, private val i: Int
) : (FrameLayout) -> Unit {

    override fun invoke(it: FrameLayout) {
        if (activity.binding.topBarScore.linePracticeSwitchScore.isChecked && activity.childViewCanClick) {// 需要在开关打开之后再进行交互
            activity.clickPlayer?.seekTo(activity.scoreSpData.clickType, 0)//0s
            activity.scorePlayer?.seekTo(0)//0s
            activity.autoPlayDuration = 0
            // 开关打开
            if (activity.startSelectIndex == -1) {
                activity.startSelectIndex = i
            } else {
                if (activity.endSelectIndex == -1) {
                    if (activity.startSelectIndex > i) {
                        activity.endSelectIndex = activity.startSelectIndex
                        activity.startSelectIndex = i
                    } else activity.endSelectIndex = i
                } else {
                    activity.startSelectIndex = i
                    activity.endSelectIndex = -1
                }
            }
            activity.refreshTags()
        }
    }
}
