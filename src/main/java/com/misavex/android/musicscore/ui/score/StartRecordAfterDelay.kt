/*
 * Waits 3.5 seconds, logs, then starts recording the current score and returns the binder's
 * result.
 */
package com.misavex.android.musicscore.ui.score

import com.example.baselibrary.utils.xLog
import kotlinx.coroutines.delay

internal suspend inline fun ScoreActivity.startRecordAfterDelay(): Boolean? {
    delay(3500)
    xLog.d(TAG, "评测模式------开始录音")
    return scoreRecordBinder.startRecord(score.scores_name, score.id, true)
}
