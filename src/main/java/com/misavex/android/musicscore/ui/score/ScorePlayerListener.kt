/*
 * ExoPlayer listener that rewinds finished playback to the start and calls the activity's
 * pause4Seconds on end or on any suppression change.
 */
package com.misavex.android.musicscore.ui.score

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

class ScorePlayerListener(
    private val player: SimpleExoPlayer,
    private val activity: ScoreActivity
) :
    Player.EventListener {
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        if (playbackState == Player.STATE_ENDED) {
            // Seeking to 0 before pausing means the next playback starts from the top of the
            // track.
            player.seekTo(0L)
            activity.pause4Seconds()
        }
    }

    /**
     * Fires on every change of suppression reason, including when suppression ends, so
     * pause4Seconds runs in that case too.
     */
    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
        activity.pause4Seconds()
    }
}
