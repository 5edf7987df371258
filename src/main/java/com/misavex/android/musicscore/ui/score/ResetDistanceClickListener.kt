/*
 * Click handler that clears the distance view and stores -1 as the score's bluetoothDistance.
 */
package com.misavex.android.musicscore.ui.score

import android.widget.Button
import com.misavex.android.musicscore.view.AdjustDistanceView

class ResetDistanceClickListener(private val adjustView: AdjustDistanceView, private val activity: XmlScoreActivity) : (Button) -> Unit {
    override fun invoke(it: Button) {
        adjustView.reset()
        activity.bluetoothDistance = -1
        // saveDistance reads bluetoothDistance only after it is set, so the value saved is always
        // -1.
        activity.viewModel.saveDistance(activity.scoreId, activity.bluetoothDistance)
    }
}
