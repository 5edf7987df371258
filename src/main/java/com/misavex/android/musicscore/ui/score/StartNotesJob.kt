/*
 * Moves the score view's note cursor onto the given notes, animating over the supplied scroll
 * time.
 */
package com.misavex.android.musicscore.ui.score

import uk.co.dolphin_com.sscore.playdata.Note

class StartNotesJob(
    private val activity: XmlScoreActivity,
    private val notes: List<Note>,
    private val autoScrollAnimationTime: Int
) {
    suspend fun execute() {
        activity.ssview.moveNoteCursor(notes, autoScrollAnimationTime);
    }
}
