/*
 * Records microphone audio with MediaRecorder as AAC in an MPEG-4 container while the service is
 * started, then stores the file path in MMKV under "AudioFile_" plus the museID extra when the
 * service is destroyed. onStartCommand reads museID (0 when the extra is absent or the intent is
 * null) and starts recording into a timestamped file in the AudioRecorder folder under the music
 * directory. onDestroy stops the recording, and the service cannot be bound.
 */
package com.misavex.android.musicscore.service

import android.app.Service
import android.content.Intent
import android.media.MediaRecorder
import android.os.Environment
import android.os.IBinder
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.utils.FilePath
import com.example.baselibrary.utils.xLog
import java.io.File
import java.io.IOException
import java.util.TimerTask

class UploadRecordService : Service() {

    private val TAG = "RecordingService"
    private lateinit var mFileName: String
    private lateinit var mFilePath: String
    private var mRecorder: MediaRecorder? = null
    private var museID = 0
    private var mIncrementTimerTask: TimerTask? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        museID = intent?.getIntExtra("museID", 0) ?: 0
        startRecording()
        // When the system restarts the service it may pass a null intent, and recording then
        // starts again under museID 0.
        return START_STICKY
    }

    override fun onDestroy() {
        // A failed prepare leaves mRecorder null, so no path is stored for that take.
        if (mRecorder != null) {
            stopRecording()
        }
        super.onDestroy()
    }

    private fun startRecording() {
        val setOutputFormat = MediaRecorder.OutputFormat.MPEG_4
        val setAudioEncoder = MediaRecorder.AudioEncoder.AAC
        val setAudioChannels = 1
        val setAudioSamplingRate = 44100
        val setAudioEncodingBitRate = 192000
        mFileName = "Recording_${System.currentTimeMillis()}.mp3"
        mFilePath = File(FilePath.getAppExternalFilePath(Environment.DIRECTORY_MUSIC + "/AudioRecorder"),mFileName).absolutePath

        mRecorder = MediaRecorder()
        // The setters follow the order MediaRecorder requires: source, then output format, then
        // file and encoder settings, and only then prepare and start.
        mRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC) //麦克风
        mRecorder?.setOutputFormat(setOutputFormat)
        mRecorder?.setOutputFile(mFilePath)
        mRecorder?.setAudioEncoder(setAudioEncoder)
        mRecorder?.setAudioChannels(setAudioChannels)
        mRecorder?.setAudioSamplingRate(setAudioSamplingRate)
        mRecorder?.setAudioEncodingBitRate(setAudioEncodingBitRate)
        try {
            mRecorder?.prepare()
            mRecorder?.start()
        } catch (e: IOException) {
            e.printStackTrace()
            xLog.e(TAG, "prepare() failed")
            mRecorder?.release()
            mRecorder = null
        }
    }

    private fun stopRecording() {
        try {
            mRecorder?.stop()
        } catch (e: RuntimeException) {
            xLog.e(TAG, "stop() failed")
        }
        mRecorder?.release()

        MMKVUtil.get(MMKVType.APP).encode("AudioFile_$museID", mFilePath)

        mIncrementTimerTask?.cancel()
        mIncrementTimerTask = null

        mRecorder = null
    }
}
