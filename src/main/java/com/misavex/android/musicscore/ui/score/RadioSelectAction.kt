/*
 * Callback that selects the exam radio button and clears the exercise one, setting both states
 * explicitly each time it runs.
 */
package com.misavex.android.musicscore.ui.score

import android.widget.RadioButton

import com.misavex.android.musicscore.R

class RadioSelectAction(private val activity: ScoreActivity):() -> Unit {
    override fun invoke() {
        activity.findViewById<RadioButton>(R.id.radioBtnExam).isChecked = true
        activity.findViewById<RadioButton>(R.id.radioBtnExercise).isChecked = false
    }
}
