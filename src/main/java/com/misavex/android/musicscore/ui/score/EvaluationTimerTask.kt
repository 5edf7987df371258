/*
 * Runs on the timer's thread: starts recording the current score, stamps both startRecordTime and
 * lastSysTime with the current time, sets isRecording, then calls initSBthread.
 */
package com.misavex.android.musicscore.ui.score

import java.util.TimerTask

class EvaluationTimerTask(private val activity: XmlScoreActivity) : TimerTask() {
    override fun run() {
        activity.binderXml.startRecord(activity.xmlName, activity.scoreId)
        activity.startRecordTime = System.currentTimeMillis()
        activity.isRecording = true
        activity.sb?.cancel()
        activity.lastSysTime = System.currentTimeMillis()
        activity.initSBthread()
    }
}
