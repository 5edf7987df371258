/*
 * Suspending wrapper that only calls reSetUI.
 */
package com.misavex.android.musicscore.ui.score

internal suspend fun XmlScoreActivity.reSetUIOnce() {
    reSetUI()
}
