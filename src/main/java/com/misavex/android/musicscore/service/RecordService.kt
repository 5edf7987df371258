/*
 * Records mono 16-bit microphone audio at 44100 Hz, encodes it to MP3 through native JNI calls,
 * and passes one-second sample windows to native score-following calls. startRecord opens an
 * AudioRecord and starts two pool threads: a reader that queues chunks in linkedBufferQueue (and
 * also in changePageBuffer in AI mode), and a writer that encodes the queued chunks into the temp
 * file. Both loops run only while the recorder reports RECORDING, so stopRecord ends them.
 * doUploadMp3 then drains the rest under the queue lock, flushes, tags and renames the file.
 * onBind must run first, because it sizes mp3Buffer and initialises the encoder.
 */
package com.misavex.android.musicscore.service

import android.app.Service
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder.AudioSource
import android.os.Binder
import android.os.Environment
import android.os.IBinder
import com.example.baselibrary.lifecycle.ActivityStack
import com.example.baselibrary.utils.FilePath
import com.example.xlulibrary.ToastBox
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.App
import com.misavex.android.musicscore.JNI
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.util.MuseSpUtil
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class RecordService : Service() {
    private val audioSource = AudioSource.MIC//音频输入-麦克风
    private val sampleRate = 44100//44100赫兹的采样频率
    private val channel = AudioFormat.CHANNEL_IN_MONO//单声道
    private val channelCount = 1//单通道
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT//量化的精度

    /**
     * This is null whenever no capture is active. Both worker loops and doUploadMp3 test it, so
     * nulling it makes encoding stop and makes doUploadMp3 delete the file instead of saving it.
     */
    var recorder: AudioRecord? = null
    var tempFile: File? = null
    var needSaveToFile = true
    /**
     * When true, a new start discards the previous temp file and names a fresh one. When false,
     * the existing tempFile is reused and the writer opens it in append mode.
     */
    var startFromTheHead = true
    lateinit var mp3Buffer: ByteArray

    val recordThreadPool: ExecutorService = Executors.newFixedThreadPool(2)
    val minBufferSize =
        AudioRecord.getMinBufferSize(sampleRate, channel, audioFormat)
    val linkedBufferQueue: LinkedBlockingQueue<ShortArray> = LinkedBlockingQueue()
    /**
     * This queue is filled only in AI mode and is consumed by getResult.
     */
    val changePageBuffer: LinkedBlockingQueue<ShortArray> = LinkedBlockingQueue()
    override fun onBind(intent: Intent?): IBinder {
        // The buffer is 7200 bytes plus 2.5 times minBufferSize. For example, a minBufferSize of
        // 3584 gives 7200 + 8960 = 16160 bytes.
        mp3Buffer =
            ByteArray((7200 + (minBufferSize.toDouble() * 1.25 * 2.0)).toInt())
        JNI.init(sampleRate, channelCount, audioFormat, 5)
        return RecordBinder()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        recorder?.let {
            // AudioRecord.stop throws IllegalStateException on an uninitialised recorder, so stop
            // is called only when the recorder is initialised, while release is called either way.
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
        JNI.close()
        JNI.insExit()
        return super.onUnbind(intent)
    }

    inner class RecordBinder : Binder() {
        val service: RecordService
            get() = this@RecordService

        fun isRecording(): Boolean {
            return recorder != null && recorder!!.recordingState == AudioRecord.RECORDSTATE_RECORDING
        }

        /**
         * Returns null once capture is running and both workers are queued. Returns true when
         * startRecording threw, after the recorder has been released and nulled. Returns false
         * when no temp file exists or the recorder is not recording afterwards.
         */
        fun startRecord(scoreName: String, scoreId: Int, isAIMode: Boolean): Boolean? {
            recorder = AudioRecord(
                audioSource,
                sampleRate,
                channel,
                audioFormat,
                minBufferSize
            )
            if (needSaveToFile) {
                if (startFromTheHead) {
                    cancelUpload()
                    clearAudioCache()
                    // For example, scoreName Song, millis 123 and scoreId 7 give Song_123_7_.temp.
                    // The trailing ".temp" is five characters, which doUploadMp3 cuts off.
                    val tempFileName = scoreName +
                            "_${System.currentTimeMillis()}" +
                            "_" + scoreId +
                            "_.temp"
                    tempFile = File(FilePath.getAppExternalFilePath(Environment.DIRECTORY_MUSIC), tempFileName)
                }
                // This is reached only when startFromTheHead is false and no earlier file exists,
                // for example after doUploadMp3 has cleared tempFile.
                if (tempFile == null) {
                    ToastBox.toast("创建文件出错")
                    MobclickAgent.reportError(App.instance, "create record file failed")
                    ActivityStack.currentActivity?.finish()
                    return false
                }
            }
            try {
                recorder?.startRecording()
            } catch (e: Exception) {
                e.printStackTrace()
                recorder?.release()
                recorder = null
                MobclickAgent.reportError(
                    App.instance,
                    "startRecording error,user id is " + MuseSpUtil.userID
                )
                return true
            }
            if (recorder != null && recorder!!.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                saveMp3(isAIMode)
                return null
            }
            MobclickAgent.reportError(
                App.instance,
                "startRecording error,user id is " + MuseSpUtil.userID
            )
            return false
        }

        private fun saveMp3(isAIMode: Boolean) {
            recordThreadPool.execute(object : Runnable {
                override fun run() {
                    // 4410 shorts is 0.1 s of mono audio at 44100 Hz, which is the slot size
                    // getResult expects.
                    val short = ShortArray(4410)
                    while (recorder != null && recorder!!.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                        val read = recorder?.read(short, 0, short.size)
                        if (read != null && read == AudioRecord.ERROR_INVALID_OPERATION) {
                            continue
                        }
                        // The array is copied because short is reused by the next read. A short
                        // read gives a shorter chunk.
                        val clipArray = short.copyOfRange(0, read!!)
                        linkedBufferQueue.offer(clipArray)
                        if (isAIMode) {
                            changePageBuffer.offer(clipArray)
                        }
                    }
                }
            })
            recordThreadPool.execute(object : Runnable {
                override fun run() {
                    // The stream appends when continuing a previous take (startFromTheHead false)
                    // and truncates otherwise. tempFile must be non-null here.
                    FileOutputStream(tempFile!!, !startFromTheHead).use { os ->
                        while (recorder != null && recorder!!.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                            // Emptiness is checked outside the lock and the poll happens inside
                            // it, so while doUploadMp3 holds the lock, encoding pauses here.
                            if (!linkedBufferQueue.isEmpty()) synchronized(linkedBufferQueue) {
                                val buffer = linkedBufferQueue.poll()
                                buffer?.let {
                                    val encodedSize =
                                        JNI.encoder(it, mp3Buffer, it.size)
                                    if (encodedSize >= 0) {
                                        os.write(mp3Buffer, 0, encodedSize)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }

        fun stopRecord() {
            // Pending analysis chunks are discarded. Stopping changes recordingState, which ends
            // both worker loops and leaves any unencoded chunks in linkedBufferQueue for
            // doUploadMp3.
            changePageBuffer.clear()
            recorder?.stop()
        }

        fun doUploadMp3(scores: IntArray?) {
            // Drains what the writer thread left, then flushes the encoder's remaining bytes
            // before tagging. The lock keeps the writer thread from encoding and writing at the
            // same time.
            synchronized(linkedBufferQueue) {
                FileOutputStream(tempFile!!, true).use { os ->
                    while (recorder != null && !linkedBufferQueue.isEmpty()) {
                        val buffer = linkedBufferQueue.poll()
                        buffer?.let {
                            val encodedSize =
                                JNI.encoder(it, mp3Buffer, it.size)
                            if (encodedSize >= 0) {
                                os.write(mp3Buffer, 0, encodedSize)
                            }
                        }
                    }

                    if (recorder != null) {
                        val flushResult = JNI.flush(mp3Buffer)
                        if (flushResult > 0) {
                            os.write(mp3Buffer, 0, flushResult)
                        }
                    }
                }
            }
            // A null recorder means the service was unbound or the start failed, so the partial
            // file is deleted rather than saved.
            if (recorder != null) {
                tempFile?.let {
                    JNI.writeTag(it.absolutePath)
                    val newName =
                        if (scores != null) {
                            getString(
                                R.string.mp3_saved_name_with_score,
                                it.name.substring(0, it.name.length - 5),
                                scores[0],
                                scores[1],
                                scores[2],
                                scores[3],
                                scores[4],
                                0,
                                ".mp3"
                            )
                        } else {
                            "${it.name.substring(0, it.name.length - 5)}.mp3"
                        }
                    it.renameTo(File(FilePath.getAppExternalFilePath(Environment.DIRECTORY_MUSIC), newName))
                }
                ToastBox.toast("保存成功")
            } else {
                tempFile?.delete()
            }
            // Once tempFile is cleared, a later startRecord with startFromTheHead false finds no
            // file and returns false.
            tempFile = null
        }

        fun cancelUpload() {
            tempFile?.delete()
            linkedBufferQueue.clear()
        }

        /**
         * At least ten queued chunks (one second) are needed. With fewer, currentIndex is returned
         * unchanged and nothing is consumed.
         */
        fun getResult(currentIndex :Int):Int {
            if (changePageBuffer.size >= 10) {
                val buffer = FloatArray(44100)
                // Chunk i fills indices i*4410 onward, so chunk 3 fills 13230 to 17639. A shorter
                // chunk leaves the rest of its slot at zero.
                for (i in 0..9) {
                    changePageBuffer.poll()?.let {
                        // each chunk occupies its own 4410-sample slot
                        for (j in it.indices) {
                            buffer[i * 4410 + j] = it[j].toFloat()
                        }
                    }
                }
                return JNI.insGetResult(buffer, buffer.size, System.currentTimeMillis().toDouble())
            }
            return currentIndex
        }

        /**
         * This method and those after it forward straight to native ins* calls without checks of
         * their own.
         */
        fun setLines(start: Int,end:Int) {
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

        fun getScore(): IntArray{
            return JNI.insGetScore()
        }

        fun prepareTxt(txtPath: String): Boolean {
            return JNI.insPrepareTxt(txtPath)
        }
        fun prepareMp3(mp3Path: String): Boolean {
            return JNI.insPrepareMp3(mp3Path)
        }
    }
}
