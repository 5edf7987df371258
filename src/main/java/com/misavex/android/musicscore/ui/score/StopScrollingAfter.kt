/*
 * Suspends for the given milliseconds, then, if stopping is still wanted, pauses the click player
 * and hides views on the main thread, posting the elapsed time since start_time when a record is
 * pending.
 */
package com.misavex.android.musicscore.ui.score

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 延迟指定时间后，若仍需停止，则在主线程停止自动滚动
 */
internal suspend fun SimpleScoreActivity.stopScrollingAfter(delayed: Long) {
    delay(delayed)
    // Checked after the delay, so clearing stopScrolling meanwhile cancels this stop.
    if (stopScrolling) {
        // Player and view changes run on the main thread whatever dispatcher resumed the
        // coroutine.
        withContext(Dispatchers.Main) {
            clickPlayer?.playWhenReady = false
            hideView(false)
            if (isPostRecord) {
                viewModel.postDuration(
                    scoreId,
                    System.currentTimeMillis() - start_time,
                    0,
                    0,
                    0,
                    true
                )
                // Cleared so a repeat call does not post the same duration twice.
                isPostRecord = false
            }
        }
    }
}
