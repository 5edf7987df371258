/*
 * Answers the play-data layer's per-part playback questions from the activity's state: which parts
 * and staves sound, volume, instrument and metronome.
 */
package com.misavex.android.musicscore.ui.score

import uk.co.dolphin_com.sscore.playdata.PlayData

class XmlPlayControls(private val activity: XmlScoreActivity) : PlayData.PlayControls {
    override fun getPartEnabled(partIndex: Int): Boolean {
        // All parts play unless single-part mode is on, when only singlePart does.
        return !activity.isShowingSinglePart || partIndex == activity.singlePart
    }

    override fun getPartStaffEnabled(partIndex: Int, staffIndex: Int): Boolean {
        // Staff 0 follows playingRight; every other staff follows playingLeft.
        return when (staffIndex) {
            0 -> XmlScoreActivity.playingRight
            else -> XmlScoreActivity.playingLeft
        }
    }

    override fun getPartVolume(partIndex: Int): Float {
        return if (metronomeEnabled) 0.5f else 1.0f
    }

    override fun getPartMIDIInstrument(partIndex: Int): Int {
        return 0
    }

    override fun getMetronomeEnabled(): Boolean {
        return false
    }

    override fun getMetronomeVolume(): Float {
        return 1.0f
    }

    override fun getMidiKeyForMetronome(): Int {
        return 0
    }
}
