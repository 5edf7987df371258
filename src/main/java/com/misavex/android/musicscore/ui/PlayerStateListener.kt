/*
 * Finishes the activity's practice when d reports an error, or when e's second argument is 4, in
 * which case u(0L) is called first.
 */
package com.misavex.android.musicscore.ui

import e.c.a.a.n0
import e.c.a.a.x0

class PlayerStateListener(
    private val player: x0,
    private val activity: ScoreActivity
) : n0.b {

    override fun d(error: Int) {
        super.d(error)
        activity.finishPractice()
    }

    override fun e(st: Boolean, speed: Int) {
        super.e(st, speed)
        if (speed == 4) {
            player.u(0L)
            activity.finishPractice()
        }
    }
}
