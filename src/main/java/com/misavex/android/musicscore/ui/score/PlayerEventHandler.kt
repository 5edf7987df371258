/*
 * Reacts to each bar event from the player by scrolling the score view to that bar on the main
 * thread, using the configured animation time.
 */
package com.misavex.android.musicscore.ui.score

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uk.co.dolphin_com.Dispatcher
import uk.co.dolphin_com.Player

class PlayerEventHandler(
    private val pl: Player,
    private val activity: XmlScoreActivity,
    private val autoScrollAnimationTime: Int
) : Dispatcher.EventHandler {
    var lastIndex = -1

    override fun event(index: Int, ci: Boolean) {
        val needCursor = !pl.needsFastCursor()
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.scrollSysView(
                index,
                null,
                autoScrollAnimationTime
            )
            // Going backwards clears colouring from this bar to the end; e.g. with 20 bars and
            // index 5, 15 bars are cleared. The starting value of -1 means the first event never
            // clears.
            if (index < lastIndex) {
                activity.ssview.clearColouringForBarRange(index, activity.currentScore.numBars() - index)
            }
            lastIndex = index
        }
    }
}
