/*
 * Stores the scrolling playback settings of the current score under four keys that end in its
 * scoreId, so each score keeps its own values.
 */
package com.misavex.android.musicscore.ui.score

import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil

/**
 * The position value forms the stored speed title, and progress is stored exactly as passed in.
 */
fun SimpleScoreActivity.saveSpeedState(progress: Int, position: Double) {
    MMKVUtil.get(MMKVType.APP).encode(
        "SIMPLE_SCORE_SCROLLING_TITLE${this.scoreId}",
        "速度${position}X"
    )
    MMKVUtil.get(MMKVType.APP).encode(
        "SIMPLE_SCORE_SCROLLING_TIME${this.scoreId}",
        this.scrollingTime
    )
    MMKVUtil.get(MMKVType.APP).encode(
        "SIMPLE_SCORE_SCROLLING_PIXEL${this.scoreId}",
        this.scrollingPixel
    )
    MMKVUtil.get(MMKVType.APP).encode(
        "SIMPLE_SCORE_PROGRESS_POSITION${this.scoreId}",
        progress
    )
}
