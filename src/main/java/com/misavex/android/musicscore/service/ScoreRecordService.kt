/*
 * Captures mono 16-bit microphone audio at 44100 Hz through a bound service, encodes it into an
 * MP3 temp file with native JNI calls, and can feed the same audio to a native page-turn engine.
 * Binding sizes the shared mp3Buffer and initialises the encoder before the client calls
 * startRecord. Two pool threads then run while the recorder reports RECORDSTATE_RECORDING: one
 * reads 4410-sample chunks into linkedBufferQueue (and into changePageBuffer in AI mode), the
 * other encodes queued chunks into the temp file. After stopRecord, doUploadMp3 encodes what is
 * left, flushes, tags and renames the file, and onUnbind releases the recorder and shuts the
 * native side down.
 */
package com.misavex.android.musicscore.service

import android.app.Service
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Binder
import android.os.Environment
import android.os.IBinder
import com.example.baselibrary.lifecycle.ActivityStack
import com.example.baselibrary.utils.FilePath
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.App
import com.misavex.android.musicscore.JNI
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.showTextToast
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class ScoreRecordService : Service() {

    /**
     * Handed to clients; every method acts on the service's shared recorder, queues and tempFile,
     * which the two pool threads also use.
     */
    inner class RecordBinder : Binder() {
        fun getService(): ScoreRecordService = this@ScoreRecordService

        val isRecording: Boolean get() = recorder?.recordingState == AudioRecord.RECORDSTATE_RECORDING

        /**
         * Returns false when no temp file is available or the recorder is not recording after the
         * start, true when startRecording throws (the recorder is then released and nulled), and
         * null once both pool threads are started. Any earlier recorder is released first, so each
         * call starts on a fresh AudioRecord.
         */
        fun startRecord(scoreName: String, scoreId: Int, isAIMode: Boolean): Boolean? {
            recorder?.release()
            recorder =
                AudioRecord(audioSource, sampleRate, channel, audioFormat, minBufferSize)
            if (needSaveToFile) {
                // A fresh take drops queued audio and the old temp file before naming a new one,
                // e.g. name "Etude" and id 7 give Etude_<millis>_7_.temp; a resumed take keeps
                // tempFile and appends to it.
                if (startFromTheHead) {
                    cancelUpload()
                    clearAudioCache()
                    tempFile = File(
                        FilePath.getAppExternalFilePath(Environment.DIRECTORY_MUSIC),
                        "${scoreName}_${System.currentTimeMillis()}_${scoreId}_.temp"
                    )
                }
                // Only a resumed take can reach this with tempFile null, since the fresh branch
                // always assigns it.
                if (tempFile == null) {
                    showTextToast("创建文件出错")
                    MobclickAgent.reportError(App.instance, "create record file failed")
                    ActivityStack.getCurrentActivity()?.finish()
                    return false
                }
            }

            // record -> read -> link -> save
            try {
                recorder?.startRecording()
            } catch (e: Exception) {
                e.printStackTrace()
                recorder?.release()
                recorder = null
                MobclickAgent.reportError(
                    App.instance,
                    "startRecording error,user id is ${MuseSpUtil.userID}"
                )
                return true
            }
            // 该判断后外层不必判断 recorder 是否为空
            if (recorder?.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                MobclickAgent.reportError(
                    App.instance,
                    "startRecording error,user id is ${MuseSpUtil.userID}"
                )
                return false
            }

            // Started only after the state check, so both loops see RECORDSTATE_RECORDING on their
            // first test instead of exiting at once.
            saveMp3(isAIMode)
            return null
        }

        private fun saveMp3(isAIMode: Boolean) {
            // 读取录音数据放入缓冲队列
            recordThreadPool.execute {
                // 4410 samples at 44100 Hz is 0.1 s per chunk; getResult relies on this size.
                val read = ShortArray(4410)
                while (recorder != null && recorder?.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                    val state = recorder?.read(read, 0, 4410)
                    // A negative read is an AudioRecord error code, so nothing is queued and the
                    // loop reads again.
                    if (state == null || state < 0) {
                        continue
                    }
                    // Copied because read is reused on the next pass; the same copy goes to both
                    // queues.
                    val temp = read.copyOfRange(0, state!!)
                    linkedBufferQueue.offer(temp)
                    if (isAIMode) {
                        changePageBuffer.offer(temp)
                    }
                }
            }
            // 编码缓冲队列中的数据并写入临时文件
            recordThreadPool.execute {
                // Appends when resuming (startFromTheHead false) and truncates on a fresh take.
                FileOutputStream(tempFile!!, !startFromTheHead).use { fos ->
                    while (recorder != null && recorder?.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                        if (linkedBufferQueue.isNotEmpty()) {
                            // Shares the lock with doUploadMp3, so a chunk is never encoded by two
                            // threads at once and the MP3 frames stay in order.
                            synchronized(linkedBufferQueue) {
                                // doUploadMp3 may drain the queue between the isNotEmpty check and
                                // taking the lock, so a null poll just leaves the block.
                                val pcm = linkedBufferQueue.poll() ?: return@synchronized
                                val encodedSize: Int = JNI.encoder(pcm, mp3Buffer, pcm.size)
                                if (encodedSize >= 0) {
                                    fos.write(mp3Buffer, 0, encodedSize)
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Stopping changes recordingState, which ends both pool loops.
         */
        fun stopRecord() {
            // Cleared after the stop so a later getResult never mixes audio from before the stop
            // with new audio.
            recorder?.stop()
            changePageBuffer.clear()
        }

        /**
         * Meant to follow stopRecord: encodes chunks the encoder thread had not reached, then
         * flushes the encoder's tail. When scores is given it must hold at least five values; they
         * go into the saved name along with a trailing 0 and ".mp3".
         */
        fun doUploadMp3(scores: IntArray?) {
            synchronized(linkedBufferQueue) {
                FileOutputStream(tempFile!!, true).use { fos ->
                    while (recorder != null && linkedBufferQueue.isNotEmpty()) {
                        val pcm: ShortArray = linkedBufferQueue.poll() ?: continue
                        val encodedSize: Int = JNI.encoder(pcm, mp3Buffer, pcm.size)
                        if (encodedSize >= 0) {
                            fos.write(mp3Buffer, 0, encodedSize)
                        }
                    }
                    // Skipped when onUnbind has already released the recorder; in that case the
                    // temp file is deleted further down.
                    if (recorder != null) {
                        val flushResult: Int = JNI.flush(mp3Buffer)
                        if (flushResult > 0) {
                            fos.write(mp3Buffer, 0, flushResult)
                        }
                    }
                }
            }

            if (recorder != null) {
                tempFile?.let { temp ->
                    JNI.writeTag(temp.absolutePath)

                    // 去掉 ".temp" 后缀
                    val mp3Name = if (scores != null) {
                        getString(
                            R.string.mp3_saved_name_with_score,
                            temp.name.substring(0, temp.name.length - 5),
                            scores[0],
                            scores[1],
                            scores[2],
                            scores[3],
                            scores[4],
                            0,
                            ".mp3"
                        )
                    } else {
                        temp.name.substring(0, temp.name.length - 5) + ".mp3"
                    }
                    val mp3Path = FilePath.getAppExternalFilePath(Environment.DIRECTORY_MUSIC)
                    // The file stays in the music directory, e.g. Etude_<millis>_7_.temp becomes
                    // Etude_<millis>_7_.mp3 when scores is null.
                    temp.renameTo(File(mp3Path, mp3Name))
                }
                showTextToast("保存成功")
            } else {
                tempFile?.delete()
            }
            // With this cleared, a later resumed startRecord has no file and returns false; only a
            // fresh take can record again.
            tempFile = null
        }

        /**
         * tempFile keeps pointing at the deleted path until a fresh startRecord replaces it.
         */
        fun cancelUpload() {
            tempFile?.delete()
            linkedBufferQueue.clear()
        }

        /**
         * 缓冲中有 10 段录音数据时，取出交给 AI 换页判断，否则返回传入的 currentIndex
         */
        fun getResult(currentIndex: Int): Int {
            var insResult = currentIndex
            // Ten 4410-sample chunks fill exactly 44100 floats, one second of audio. With fewer
            // than ten, nothing is consumed and currentIndex comes back unchanged. A chunk shorter
            // than 4410 leaves the rest of its slot at 0.
            if (changePageBuffer.size >= 10) {
                val temp = FloatArray(44100)
                for (i in 0 until 10) {
                    val shortArray = changePageBuffer.poll()
                    shortArray?.forEachIndexed { index, short ->
                        temp[i * 4410 + index] = short.toFloat()
                    }
                }
                // The current wall-clock time in milliseconds is passed as a double alongside the
                // samples.
                insResult = JNI.insGetResult(temp, 44100, System.currentTimeMillis().toDouble())

            }
            return insResult
        }

        fun setLines(start: Int, end: Int) {
            JNI.insSetLines(start, end)
        }

        fun reset() {
            JNI.insReset()
        }

        fun setType(type: Int) {
            JNI.insSetType(type)
        }

        fun showMsg() {
            JNI.insShowMsg()
        }

        fun getScore(): IntArray {
            return JNI.insGetScore()
        }

        fun prepareTxt(txtPath: String): Boolean {
            return JNI.insPrepareTxt(txtPath)
        }

        fun prepareMp3(mp3Path: String): Boolean {
            return JNI.insPrepareMp3(mp3Path)
        }
    }

    private val audioSource = MediaRecorder.AudioSource.MIC
    private val sampleRate = 44100
    private val channel = AudioFormat.CHANNEL_IN_MONO
    private val channelCount = 1
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    /**
     * Used both as the AudioRecord buffer size and to size mp3Buffer.
     */
    val minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, audioFormat)
    /**
     * Shared by the encoder thread and doUploadMp3 and assigned in onBind, so encoding requires
     * the binding to exist first.
     */
    lateinit var mp3Buffer: ByteArray
    var recorder: AudioRecord? = null

    /**
     * 录音时的实时数据缓冲，循环将其中的数据编码写入临时文件
     */
    val linkedBufferQueue = LinkedBlockingQueue<ShortArray>()

    /**
     * AI 换页用的录音数据缓冲
     */
    val changePageBuffer = LinkedBlockingQueue<ShortArray>()

    var tempFile: File? = null

    var needSaveToFile = true

    /**
     * Read by startRecord and by the encoder thread when it opens the file, so it must not change
     * while a take is running.
     */
    var startFromTheHead = true

    /**
     * Two threads serve one take: one runs the read loop and the other the encoder loop.
     */
    val recordThreadPool: ExecutorService = Executors.newFixedThreadPool(2)

    override fun onBind(intent: Intent?): IBinder? {
        // For example, a reported minBufferSize of 3584 gives 7200 + 3584 × 2.5 = 16160 bytes.
        mp3Buffer = ByteArray((7200 + minBufferSize * 1.25 * 2).toInt())
        JNI.init(sampleRate, channelCount, audioFormat, 5)
        return RecordBinder()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        recorder?.let {
            // stop is called only on an initialised recorder, but release runs in either case.
            if (it.state == AudioRecord.STATE_INITIALIZED) {
                it.stop()
            }
            it.release()
            recorder = null
        }
        // Setting recorder to null above makes both loops exit; they finish before the encoder
        // closes.
        recordThreadPool.shutdown()
        recordThreadPool.awaitTermination(2, TimeUnit.SECONDS)
        // Runs after the wait, which is capped at two seconds.
        JNI.close()
        JNI.insExit()
        return super.onUnbind(intent)
    }
}
