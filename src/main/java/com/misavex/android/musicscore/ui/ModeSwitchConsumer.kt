/*
 * When the mode switch changes, accept clears the highlight range by setting highlightIndex and
 * endIndex to -1. It then refreshes the highlight and resets playback, in that order, and finally
 * logs an analytics event built from the play-mode label and ON or OFF.
 */
package com.misavex.android.musicscore.ui

import android.widget.ImageButton
import android.widget.Switch

import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ViewIds

import f.a.m.Consumer

internal class ModeSwitchConsumer(
    private val toggle: Switch,
    private val scoreActivity: ScoreActivity
) : Consumer<Boolean> {

    override fun accept(isCheck: Boolean) {
        scoreActivity.highlightIndex = -1
        scoreActivity.endIndex = -1
        ScoreActivity.callRefreshHighlight(scoreActivity)
        ScoreActivity.callResetPlayback(scoreActivity)

        val ns = toggle.rootView.findViewById<ImageButton>(ViewIds.btn_mode_score)
        // The event is skipped if the mode button is not found under the switch's root view.
        if (ns != null) {
            MobclickAgent.onEvent(
                scoreActivity,
                "line_pratice",
                ns.resources.getStringArray(R.array.mode_play)[if (scoreActivity.leftToggle.isChecked()) 0 else 1] + '_' + (if (isCheck) "ON" else "OFF")
            )
        }
    }

}
