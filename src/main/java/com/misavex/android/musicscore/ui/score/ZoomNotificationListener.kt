/*
 * Zoom listener for the score view that ignores every scale change.
 */
package com.misavex.android.musicscore.ui.score

import uk.co.dolphin_com.SeeScoreView

class ZoomNotificationListener : SeeScoreView.ZoomNotification {
    override fun zoom(scale: Float) {

    }
}
