/*
 * Links a recording row's seek bar to the shared player in RecordFragment. Only the row whose
 * index equals the current source's tag raises dragSeekBar while touched and lowers it on release.
 * On release the player jumps to the bar's progress, which goes straight to seekTo as a
 * millisecond value. Every progress change, whether from the user or not, writes the formatted
 * time into the row's label.
 */
package com.misavex.android.musicscore.ui.account

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.util.longToStringTime

class RecordSeekBarListener(
        private val fragment: RecordFragment,
        private val position: Int,
        private val itemView: View
) : SeekBar.OnSeekBarChangeListener {
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        fragment.testSource?.let { source ->
            source.tag?.let {
                // The tag is compared by equality with the Int position, so a tag of another type
                // never matches.
                if (it == position) {
                    fragment.dragSeekBar = true
                }
            }
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        fragment.testSource?.let { source ->
            source.tag?.let {
                if (it == position) {
                    // A paused player is not moved; only the drag flag is cleared.
                    if (fragment.exoPlayer.isPlaying) {
                        fragment.exoPlayer.seekTo(seekBar!!.progress.toLong())
                        fragment.exoPlayer.playWhenReady = true
                    }
                    fragment.dragSeekBar = false
                }
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // The nullable lookup skips the update when the row has no progress label.
        itemView.findViewById<TextView?>(R.id.progress_item_record)?.text = longToStringTime(progress.toLong())
    }
}
