/*
 * Callback that starts regular playback when the activity's openAudio flag is set, and auto-play
 * otherwise.
 */
package com.misavex.android.musicscore.ui.score

class OpenAudioOrAutoPlayAction(private val activity: ScoreActivity) : () -> Unit{
    override fun invoke() {
        if (activity.openAudio) {
            activity.doPlay()
        } else {
            activity.doAutoPlay()
        }
    }
}
