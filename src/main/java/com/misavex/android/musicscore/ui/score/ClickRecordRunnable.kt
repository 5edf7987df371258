/*
 * Runnable that simulates a tap on the record button, running its click listener wherever it is
 * posted.
 */
package com.misavex.android.musicscore.ui.score

import android.widget.ImageButton

import com.misavex.android.musicscore.R

class ClickRecordRunnable(private val activity: ScoreActivity) : Runnable {
    override fun run() {
        activity.findViewById<ImageButton>(R.id.btn_record_score).performClick()
    }
}
