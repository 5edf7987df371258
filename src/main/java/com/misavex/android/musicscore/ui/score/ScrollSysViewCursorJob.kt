/*
 * When a cursor type is supplied, execute places a box cursor at the stored bar; a null cursor
 * leaves the view unchanged.
 */
package com.misavex.android.musicscore.ui.score

import uk.co.dolphin_com.SeeScoreView

class ScrollSysViewCursorJob(private val cursor: SeeScoreView.CursorType?,
                             private val activity: XmlScoreActivity,
                             private val barIndex: Int) {
    suspend fun execute() {
        cursor?.let {
            activity.ssview.setCursorAtBar(barIndex, SeeScoreView.CursorType.box);
        }
    }
}
