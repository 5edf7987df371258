/*
 * Zero-argument callback that forwards each invocation to the activity's AI play routine.
 */
package com.misavex.android.musicscore.ui.score

class AIPlayAction(private val activity: ScoreActivity) : () -> Unit{
    override fun invoke() {
        activity.doAIPlay()
    }
}
