/*
 * When the click-speed switch changes, accept shows or hides the speed label in the top bar and
 * logs an analytics event. It passes the new state to the player's e when the player's state
 * allows it. It then stores the flag in the score's settings object and saves that object as JSON
 * under the score's id.
 */
package com.misavex.android.musicscore.ui

import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ViewIds
import com.misavex.android.musicscore.util.AccountHolder

import e.c.b.Gson

import f.a.m.Consumer

internal class ClickSpeedSwitchConsumer(
    private val toggle: Switch,
    private val scoreActivity: ScoreActivity
) : Consumer<Boolean> {

    override fun accept(isCheck: Boolean) {

        val topBar = scoreActivity.findViewById<LinearLayout>(ViewIds.top_bar_score)
        val clickSpeedText = topBar.findViewById<TextView>(ViewIds.click_speed_score)

        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the label keeps its layout space while
        // hidden.
        clickSpeedText.setVisibility(if (isCheck) 0 else 4)

        // The event value is the mode_play label chosen by leftToggle (index 0 when checked, else
        // 1) joined to ON or OFF, for example the first label plus "_ON".
        MobclickAgent.onEvent(
            scoreActivity,
            "click_status",
            toggle.getResources().getStringArray(R.array.mode_play)[if (scoreActivity.leftToggle.isChecked()) 0 else 1] + '_' + (if (isCheck) "ON" else "OFF")
        )

        val player = scoreActivity.getPlayer()
        if (player != null) {
            // Turning off calls e(false) only when l() returns true, and turning on calls e(true)
            // only when isReady passes; otherwise the player is left untouched.
            if (!isCheck && player.l()) {
                player.e(false)
            } else if (isCheck && ScoreActivity.isReady(scoreActivity)) {
                player.e(true)
            }
        }

        // The flag is set before serialising, so the saved JSON carries the new state.
        scoreActivity.getScoreSpData().setClickSwitch(isCheck)
        AccountHolder.instance.saveString(
            scoreActivity.getScoreSpId(),
            Gson().toJson(scoreActivity.getScoreSpData())
        )
    }

}
