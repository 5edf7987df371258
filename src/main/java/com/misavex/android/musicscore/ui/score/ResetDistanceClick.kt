/*
 * Button click handler that resets the distance view, sets the activity's bluetooth distance to -1
 * and saves that value for the current score.
 */
package com.misavex.android.musicscore.ui.score

import android.widget.Button

import com.misavex.android.musicscore.view.AdjustDistanceView

class ResetDistanceClick(private val adjustView: AdjustDistanceView, private val activity: ScoreActivity) : (Button) -> Unit {
    override fun invoke(it: Button) {
        adjustView.reset()
        activity.bluetoothDistance = -1
        activity.viewModel.saveDistance(activity.score.id, activity.bluetoothDistance)
    }
}
