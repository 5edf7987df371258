/*
 * Starts playback when the exercise tab is checked, evaluation when the evaluation tab is, and
 * otherwise does nothing.
 */
package com.misavex.android.musicscore.ui.score

internal suspend fun XmlScoreActivity.startPlayOrEvaluation() {
    when {
        binding.toolbar.radioExercise.isChecked -> initPlay()
        binding.toolbar.radioEvaluation.isChecked -> initEvaluation()
    }
}
