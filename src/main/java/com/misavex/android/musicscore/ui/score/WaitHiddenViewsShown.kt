/*
 * Calls hideView(false) every 100 ms until isInHide turns false.
 */
package com.misavex.android.musicscore.ui.score

import kotlinx.coroutines.delay

/**
 * 等待隐藏的图层重新显示
 */
internal suspend inline fun ScoreActivity.waitHiddenViewsShown() {
    while (isInHide) {
        hideView(false)
        delay(100)
    }
}
