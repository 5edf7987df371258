/*
 * Button click handler that resets the distance slider, then copies the resulting distance into
 * the activity and saves it for the current score.
 */
package com.misavex.android.musicscore.ui.score

import android.widget.Button
import com.misavex.android.musicscore.view.AdjustDistanceView

/**
 * 重置距离滑动条
 */
internal class SimpleResetDistanceClick(
    private val adjustView: AdjustDistanceView,
    private val activity: SimpleScoreActivity
) : ((Button) -> Unit) {
    override fun invoke(p1: Button) {
        adjustView.reset()
        // Read after reset() so the activity field and the saved value match what the view now
        // shows.
        activity.bluetoothDistance = adjustView.distance
        activity.viewModel.saveDistance(activity.scoreId, activity.bluetoothDistance)
    }
}
