/*
 * Clears the cursor at currentBar, scrolls the score there, then starts both players from it.
 */
package com.misavex.android.musicscore.ui.score

fun XmlScoreActivity.startPlayAtCurrentBar(){
    ssview.clearCursorAtBar(currentBar)
    ssview.scrollToBar(currentBar, 200)
    // 从当前小节开始播放
    player?.startAt(currentBar, false)
    clickPlayer?.playWhenReady = true

}
