/*
 * Callback that schedules a simulated record-button click one second later through the button's
 * own post queue.
 */
package com.misavex.android.musicscore.ui.score

import android.widget.ImageButton

import com.misavex.android.musicscore.R

class RecordButtonDelayAction(private val activity: ScoreActivity): () -> Unit {
    override fun invoke() {
        activity.findViewById<ImageButton>(R.id.btn_record_score).postDelayed(ClickRecordRunnable(activity), 1000L)
    }
}
