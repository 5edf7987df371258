/*
 * Handles the delete button on one recording row by pausing any playback, asking for confirmation
 * in a dialog, and then dropping the recording from RecordFragment's state. It reads and writes
 * state shared with RecordFragment: exoPlayer, testSource, myRecordFiles, myRecordDuration and
 * state. The lists are changed before the adapter is notified, so the notified rows match the
 * data.
 */
package com.misavex.android.musicscore.ui.account

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ui.dialog.CommonDialog

internal class DeleteRecordClick(private val fragment: RecordFragment,
                                 private val position: Int,
                                 private val adapter: RecyclerView.Adapter<*>
) : (Button) -> Unit {
    override fun invoke(btnDelete: Button) {
        // Playback is paused before the dialog opens. The playing row, found through the source
        // tag that holds its adapter position, is refreshed with the paused payload.
        if (fragment.exoPlayer.isPlaying) {
            fragment.exoPlayer.playWhenReady = false
            fragment.testSource?.tag?.let {
                fragment.masterpieceAdapter.notifyItemChanged(it as Int, fragment.MUSIC_PAUSED_AT_ITEM)
            }
        }
        val dialog = CommonDialog(fragment.requireActivity(), R.layout.dialog_common_1)
                .setTitleText(R.string.delete_record_alert)
                .setConfirmText(R.string.delete_confirm)
                .setCancelText(R.string.leave_me_alone)
        dialog
                .setOnPositiveClickListener { dialog, button ->
                    dialog.dismiss()

                    // This pauses only when the playing source belongs to this row, and the `!!`
                    // assumes a source is set whenever the player is playing.
                    if (fragment.exoPlayer.isPlaying) {
                        if (fragment.testSource!!.tag as Int == position) {
                            fragment.exoPlayer.playWhenReady = false
                        }
                    }
                    // Cleared even when paused, so the row that moves into this index gets its own source.
                    fragment.testSource = null
                    // A failed file delete is swallowed, and the row is still removed from both
                    // lists.
                    try {
                        val delete = fragment.myRecordFiles[position].delete()
                    } catch (ignored: Exception) {
                    }
                    // Both lists are indexed by row position and must shrink together, or later
                    // rows would pair a file with another file's duration.
                    fragment.myRecordFiles.removeAt(position)
                    fragment.myRecordDuration.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    if (fragment.myRecordFiles.isEmpty()) {
                        fragment.state.showEmpty()
                    }
                    // Rows after the removed one shift down by one. For example, with 5 rows and
                    // position 1, four remain and rows 1 to 3 are rebound (count 4 - 1 = 3).
                    adapter.notifyItemRangeChanged(position, fragment.myRecordFiles.size - position)
                }
                .show()
    }
}
