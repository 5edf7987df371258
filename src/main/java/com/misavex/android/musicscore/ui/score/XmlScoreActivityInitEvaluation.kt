/*
 * Scrolls to the loop-start bar and puts a box cursor there, returning setCursorAtBar's result; a
 * negative customLoopStart such as -1 becomes bar 0.
 */
package com.misavex.android.musicscore.ui.score

import kotlin.math.max
import uk.co.dolphin_com.SeeScoreView

internal fun XmlScoreActivity.scrollAndSetCursorToLoopStart(): Boolean {
    ssview.scrollToBar(max(0, customLoopStart), 200)
    return ssview.setCursorAtBar(max(0, customLoopStart), SeeScoreView.CursorType.box, 200)
}
