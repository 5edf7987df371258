/*
 * Zero-argument callback that forwards each invocation to the activity's auto-play routine.
 */
package com.misavex.android.musicscore.ui.score

class AutoPlayAction(private val activity: ScoreActivity) : () -> Unit{
    override fun invoke() {
        activity.doAutoPlay()
    }
}
