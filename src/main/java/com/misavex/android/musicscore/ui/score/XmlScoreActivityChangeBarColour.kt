/*
 * Colours every note of one bar in the score view.
 */
package com.misavex.android.musicscore.ui.score

import uk.co.dolphin_com.sscore.RenderItem
import uk.co.dolphin_com.sscore.playdata.PlayData

internal fun XmlScoreActivity.changeBarColourNotes(playData: PlayData, barIndex: Int, colour: RenderItem.Colour) {
    // Returns without colouring when no bar in playData has index barIndex; the first matching bar
    // is used.
    val barData = playData.firstOrNull { it.index == barIndex } ?: return
    // Nothing is coloured when player or its dispatcher is null.
    player?.dispatcher?.allNotesInBar(barData)?.forEach {
        ssview.colourItem(it.partIndex, it.startBarIndex, it.item_h, colour, false)
    }
}
