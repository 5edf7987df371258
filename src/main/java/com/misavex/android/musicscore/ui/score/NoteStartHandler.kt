/*
 * Handles note-start events from the player's dispatcher by colouring every started note blue in
 * the score activity, returning early for null or empty note lists.
 */
package com.misavex.android.musicscore.ui.score

import uk.co.dolphin_com.Dispatcher
import uk.co.dolphin_com.Player
import uk.co.dolphin_com.sscore.playdata.Note

class NoteStartHandler(
    private val pl: Player,
    private val activity: XmlScoreActivity,
    private val autoScrollAnimationTime: Int
) : Dispatcher.NoteEventHandler {
    override fun startNotes(notes: List<Note>?) {
        if (notes.isNullOrEmpty()) return

        pl.needsFastCursor()

        notes.forEach {
            activity.colorNote(it, XmlScoreActivity.Blue)
        }
    }
}
