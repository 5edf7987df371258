/*
 * Calls hideView(false) every 100 ms, suspending between tries, until isInHide reads false.
 */
package com.misavex.android.musicscore.ui.score

import kotlinx.coroutines.delay

internal suspend fun XmlScoreActivity.keepHiddenUntilShown() {
    while (true) {
        if (!isInHide) {
            break
        }
        hideView(false)
        delay(100L)
    }
}
