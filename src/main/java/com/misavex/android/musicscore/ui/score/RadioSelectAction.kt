package com.misavex.android.musicscore.ui.score

import android.widget.RadioButton

import com.misavex.android.musicscore.R

/**
 * Sets both buttons explicitly so exam ends checked and exercise unchecked.
 */
class RadioSelectAction(private val activity: ScoreActivity):() -> Unit {
    override fun invoke() {
        activity.findViewById<RadioButton>(R.id.radio_btn_exam).isChecked = true
        activity.findViewById<RadioButton>(R.id.radio_btn_exercise).isChecked = false
    }
}
