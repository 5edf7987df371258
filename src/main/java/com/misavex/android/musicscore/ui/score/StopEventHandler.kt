/*
 * Handles the player's stop event by uploading a record, showing a completion toast and, if
 * needed, storing elapsed page time. On the main thread it then clears colouring and the bar
 * cursor, rewinds to the loop start, and resets playback state.
 */
package com.misavex.android.musicscore.ui.score

import androidx.lifecycle.lifecycleScope
import com.misavex.android.musicscore.util.showTextToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uk.co.dolphin_com.Dispatcher
import uk.co.dolphin_com.Player

class StopEventHandler(
    private val activity: XmlScoreActivity
) :
    Dispatcher.EventHandler {

    override fun event(index: Int, ci: Boolean) {
        activity.uploadRecord()
        showTextToast("播放完成")

        // Stores whole seconds since pageStart only while bottomTime is still 0, so later stops
        // keep it; 12,500 ms gives 12.
        if (activity.customLoopEnd > 0 && activity.viewModel.bottomTime == 0)
        {
            val c = System.currentTimeMillis()
            activity.viewModel.bottomTime = ((c - activity.viewModel.pageStart)/1000).toInt()
        }

        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.ssview.clearAllColouring()
            activity.ssview.clearCursorAtBar(activity.currentBar, 200)
            // A negative loop start clamps to bar 0.
            activity.currentBar = Math.max(0, activity.customLoopStart)

            activity.player?.state = Player.State.NotStarted
            activity.hideView(false)
            activity.clickPlayer?.playWhenReady = false
        }
    }
}
