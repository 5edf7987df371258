/*
 * Records mono 16-bit PCM at 16000 Hz and fans each chunk it reads out to worker tasks. One task
 * encodes the audio to an MP3 file, one detects pitch and posts changed notes on MuseRxBus, and
 * one can write a raw PCM file. The calls run in order: init(), startRecord(), stopRecord(), then
 * doUploadMp3() or cancelUpload(). The workers share the service's queues, recorder and native
 * encoder. Every worker loop ends once the recorder leaves RECORDSTATE_RECORDING. onUnbind
 * releases the recorder and closes the native side.
 */
package com.misavex.android.musicscore.service

import android.app.Service
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioRecord
import android.os.Binder
import android.os.Environment
import android.os.IBinder
import com.example.baselibrary.utils.FilePath
import com.example.baselibrary.utils.TimeUtil
import com.example.baselibrary.utils.xLog
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.App
import com.misavex.android.musicscore.JNI
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.NoteResult
import com.misavex.android.musicscore.util.ByteUtil
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.showTextToast
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class XmlAudioService : Service() {
    private val TAG = "XmlAudioService"

    private var AUDIO_SOURCE:Int = 0
    private val AUDIO_FORMAT:Int = AudioFormat.ENCODING_PCM_16BIT
    private var SAMPLE_RATE_IN_HZ:Int = 16000

    private val CHANNEL_CONFIGURATION = AudioFormat.CHANNEL_IN_MONO

    /**
     * Set by init() from getMinBufferSize; it sizes both the AudioRecord buffer and the MP3 output
     * buffer built in the encoder task.
     */
    private var mBufferSizeInBytes = 0 //最小缓存区

    private var scoreID = 0

    private val recordThreadPool: ExecutorService = Executors.newCachedThreadPool()

    /**
     * Assigned only inside the encoder task, so doUploadMp3 relies on startRecord having run that
     * task first.
     */
    private lateinit var mp3Buffer:ByteArray


     /**
      * Set only after startRecording succeeds; stopRecord measures the take's length from it.
      */
     private var startTime = 0L //开始时间
     var mp3File: File? = null
     var pcmFile: File? = null
     val pcmBufferQueue: LinkedBlockingQueue<ByteArray> = LinkedBlockingQueue() // 用于保存pcm文件的缓存队列
    /**
     * The reader task is the only producer for all three queues, and each queue gets its own copy
     * of a read chunk: shorts for MP3, floats for pitch, bytes for the PCM file.
     */
    val mp3BufferQueue:LinkedBlockingQueue<ShortArray> = LinkedBlockingQueue()
     val floatBufferQueue:LinkedBlockingQueue<FloatArray> = LinkedBlockingQueue()


    private var mAudioRecord: AudioRecord? = null
     var isRecording = false //录音状态 true 开始录音
    /**
     * Read when saveData runs; it gates both the byte enqueue in the reader and the start of the
     * PCM writer task.
     */
    private var openPcmRecord: Boolean = false//是否开启pcm录音

    var saveName = TimeUtil.getCurrentTime()

    /**
     * Each bind gets a new RecordBinder, while saveName, the queues and the recorder stay shared
     * service state.
     */
    override fun onBind(intent: Intent): IBinder {
        return RecordBinder()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Stopping the recorder ends the worker loops; they finish before release and close.
        if (mAudioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING) mAudioRecord?.stop()
        recordThreadPool.shutdown()
        // The wait is capped at two seconds; after that, release and close go ahead even if a task
        // is still running.
        recordThreadPool.awaitTermination(2, TimeUnit.SECONDS)
        mAudioRecord?.release()
        JNI.close()
        pcmFile?.delete()
        mp3BufferQueue.clear()
        pcmBufferQueue.clear()
        floatBufferQueue.clear()
        return super.onUnbind(intent)
    }



    inner class RecordBinder : Binder() {
        /**
         * Resolved once on first access, so a saveName change made later by startRecord does not
         * change these paths.
         */
        private val inputFile: File by lazy { File(FilePath.tempPathEndWithSeparator, saveName) }
        private val logFile: File by lazy { File(FilePath.tempPathEndWithSeparator, "${saveName}_log.txt") }
        var scoreName = "测评录音"
        private var mp3Future: Future<*>? = null

        @Throws(Exception::class)
        fun init() {
            // Frees any earlier recorder so that repeated init() calls hold only one.
            mAudioRecord?.release()
            mAudioRecord = null
            try {
                mBufferSizeInBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_CONFIGURATION, AUDIO_FORMAT) //音频数据大小
                mAudioRecord = AudioRecord(AUDIO_SOURCE, SAMPLE_RATE_IN_HZ, CHANNEL_CONFIGURATION, AUDIO_FORMAT, mBufferSizeInBytes)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                xLog.e(TAG,"AudioRecord初始化失败")
            }

            // Only IllegalArgumentException is caught above; this check turns that case, or an
            // uninitialized recorder, into the thrown Exception.
            if (mAudioRecord == null || mAudioRecord?.state != AudioRecord.STATE_INITIALIZED) {
                throw Exception("init初始化失败")
            }

        }


        /**
         * 评测初始化
         */
        fun initSF(path: String, museType: Int, filePath: String): Boolean {
            return JNI.initSF(path, museType, filePath, logFile.absolutePath)
        }

        /**
         * Expects init() to have succeeded, because the worker tasks run only while the recorder
         * reports RECORDING.
         */
        fun startRecord(name: String, scoreId: Int) {
            xLog.d(TAG,"startRecord")
            scoreID = scoreId
            if (name.isNotEmpty()) scoreName = name
            // For scoreId 12 and name " Song ", this gives "12_<current time>_Song"; the trim
            // applies only here and not to the MP3 file name.
            saveName = "${scoreID}_${TimeUtil.getCurrentTime()}_${scoreName.trim()}"
            clearAudioCache()
            pcmFile = File(FilePath.tempPathEndWithSeparator, "${saveName}.pcm") //新建一个文件用于保存pcm数据
            // The MP3 keeps this ".temp" name until doUploadMp3 renames it.
            val fileName = "${scoreName}_${System.currentTimeMillis()}_${scoreID}_.temp"

            mp3File = File(FilePath.getAppExternalFilePath(Environment.DIRECTORY_MUSIC), fileName)

            try {
                mAudioRecord?.startRecording()
                isRecording = true
            } catch (e: Exception) {
                MobclickAgent.reportError(App.instance, "startRecording error,user id is ${MuseSpUtil.userID}")
                e.printStackTrace()
                throw Exception("startRecording() error")
            }
            startTime = System.currentTimeMillis()
            saveData()
        }

        /**
         * Holds the last note or rounded time that was posted, so a repeated value is not posted
         * again; the pitch task and the binder callers both write it.
         */
        @Volatile
        var preResult = 0



        /**
         * Starts the reader plus two or three consumers on the cached pool; the consumers poll
         * their queues in a loop rather than blocking.
         */
        private fun saveData() {
            //读取录音数据到各缓存队列
            recordThreadPool.execute {
                try {
                    while (mAudioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                        // A fresh array per read is needed because trimmed copies go into the
                        // queues; a negative count from read is an error code, and that chunk is
                        // dropped.
                        val buffer = ShortArray(3200)
                        val audioRead = mAudioRecord?.read(buffer, 0, 3200)

                        if (audioRead != null && audioRead >= 0) {
                            val dst = buffer.copyOfRange(0, audioRead!!)
                            mp3BufferQueue.offer(dst)
                            val fVoice = ByteUtil.floatMe(dst)
                            floatBufferQueue.offer(fVoice)
                            if (openPcmRecord){
                                val data = Short2Byte().toByteArray(dst)
                                pcmBufferQueue.offer(data)
                            }
                        }
                    }

                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            //写入pcm文件
            if (openPcmRecord){
                recordThreadPool.execute {
                    FileOutputStream(pcmFile, false).use { os ->
                        while (mAudioRecord!=null && mAudioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING){
                            if (!pcmBufferQueue.isNullOrEmpty()){
                                // A poll that returns null just restarts the loop instead of
                                // writing.
                                val bytes = pcmBufferQueue.poll()?:continue
                                os.write(bytes, 0, bytes.size)
                            }
                        }
                    }
                }
            }

            //识别音高并发送结果
            recordThreadPool.execute {
                while (mAudioRecord!=null && mAudioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING){
                    if (!floatBufferQueue.isNullOrEmpty()){
                        val floatArray = floatBufferQueue.poll()?:continue
                        val time = (System.currentTimeMillis())
                        val note = JNI.outputNote(floatArray)
                        // Only positive notes that differ from the last one are posted, stamped
                        // with the time taken before the native call; a sequence 60, 60, 0, 62
                        // posts 60 and then 62.
                        if (note != preResult && note > 0){
                            preResult = note
                            val result = NoteResult(time, result = note)
                            MuseRxBus.get().post("MuseResultNote", result)
                        }
                    }
                }
            }

            mp3Future = recordThreadPool.submit {
                // Sized from the recorder buffer; for example, 1280 bytes gives 7200 + 1280 × 1.25
                // × 2 = 10400 bytes.
                mp3Buffer = ByteArray((7200 + mBufferSizeInBytes.toDouble() * 1.25 * 2).toInt())
                //MP3编码初始化
                JNI.init(SAMPLE_RATE_IN_HZ, 1, AUDIO_FORMAT, 10)
                FileOutputStream(mp3File, false).use { os ->
                    while (mAudioRecord!=null && mAudioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING){
                        if (!mp3BufferQueue.isNullOrEmpty()) {
                            val buffer = mp3BufferQueue.poll() ?: continue
                            // Only a non-negative size from the encoder is written; other results
                            // skip the chunk.
                            val encodeSize = JNI.encoder(buffer, mp3Buffer, buffer.size)
                            if (encodeSize >= 0)
                                os.write(mp3Buffer, 0, encodeSize)//将编码后的数据（mp3Buffer）写入文件
                        }
                    }
                }

            }
        }


        /**
         * 停止录音
         * @return 是否上传
         */
        fun stopRecord(): Boolean {
            // Stopping ends every worker loop; the float queue is cleared because nothing reads it
            // any more, while the MP3 queue is kept so doUploadMp3 can encode the rest.
            mAudioRecord?.stop()
            floatBufferQueue.clear()
            val filePath = inputFile.path
            val saveInput = JNI.saveInputPCM(filePath)
            val record_save = (System.currentTimeMillis() - this@XmlAudioService.startTime) / 1000
            // Seconds are truncated by Long division, so a 9.9 s take counts as 9 and returns
            // false whatever saveInputPCM reported.
            val upload = if (record_save < 10) false else saveInput
            return upload
        }

        fun getFileList(): List<File> {
            return listOf(inputFile, logFile)
        }

        /**
         * 写ID 标签
         */
        fun doUploadMp3(scores: List<Float>, avg: Int) {
            // A second call after a successful save returns here, because mp3File is set to null
            // at the end.
            if (mp3File == null) return
            // The encoder worker has closed its stream and left the encoder before the tail is added.
            try { mp3Future?.get(2, TimeUnit.SECONDS) } catch (e: Exception) { e.printStackTrace() }
            FileOutputStream(mp3File, true).use { os ->
                while (mAudioRecord !=null && !mp3BufferQueue.isNullOrEmpty()){
                    val buffer = mp3BufferQueue.poll()?:continue
                    val encodeSize = JNI.encoder(buffer, mp3Buffer, buffer.size)
                    if (encodeSize >= 0)
                        os.write(mp3Buffer, 0, encodeSize)//将编码后的数据（mp3Buffer）写入文件
                }
                if (null != mAudioRecord) {
                    // The flush writes the encoder's remaining buffered frames, but only when the
                    // result is positive.
                    val flushResult = JNI.flush(mp3Buffer)
                    if (flushResult > 0) {
                        os.write(mp3Buffer, 0, flushResult)
                    }
                }
            }


            if (null != mAudioRecord) {
                mp3File?.let { file ->
                    JNI.writeTag(file.absolutePath)
                    // A non-empty scores list must hold at least four values, since indexes 0 to 3
                    // are read.
                    val saveName1 = if (scores.isNotEmpty()) {
                        getString(
                            R.string.mp3_saved_name_with_score,
                            "${scoreName}_${System.currentTimeMillis()}_${scoreID}_",
                            avg,
                            scores[0].roundToInt(),
                            scores[1].roundToInt(),
                            scores[2].roundToInt(),
                            scores[3].roundToInt(),
                            1,// 是否曲子
                            ".mp3"
                        )
                    } else {
                        scoreName + ".mp3"
                    }
                    // Moves the file from its ".temp" name to the final name in the same Music
                    // directory.
                    file.renameTo(File(FilePath.getAppExternalFilePath(Environment.DIRECTORY_MUSIC), saveName1))
                }
                showTextToast("保存成功")
                mp3File = null
            } else {
                showTextToast("Failed")
            }
        }

        /**
         * Deletes the temporary MP3 but leaves mp3File set, so a later doUploadMp3 still finds a
         * non-null reference.
         */
        fun cancelUpload() {
            mp3BufferQueue.clear()
            floatBufferQueue.clear()
            pcmBufferQueue.clear()
            mp3File?.delete()
        }

        fun getErrorList(): IntArray {
            return JNI.getErrorList()
        }

        fun getEvaluateResult(midiFile: String): FloatArray {
            return JNI.getEvaluationResults(midiFile)
        }

        /**
         * 取出size帧数据计算时间
         * @param size
         */
        fun post(size: Int){
            val current = System.currentTimeMillis()
            val array = FloatArray(size * 1280)
            repeat(size) { frame ->
                val byteArray = floatBufferQueue.poll()
                byteArray?.forEachIndexed { i, value ->
                    if (i < 1280) array[frame * 1280 + i] = value
                }
            }

            // Adds whole seconds spent in the native call, so under one second adds 0; only a
            // changed rounded value is posted.
            val t = JNI.outputTime(array) + (System.currentTimeMillis() - current) / 1000
            if (t.roundToInt() != preResult){
                preResult = t.roundToInt()
                MuseRxBus.get().post("MuseResultTime", t)
            }

        }
        /**
         * Works like post but on a caller-supplied array, without touching the queue.
         */
        fun postTime(array:FloatArray){
            val current = System.currentTimeMillis()
            val t = JNI.outputTime(array) + (System.currentTimeMillis() - current) / 1000
            if (t.roundToInt() != preResult){
                preResult = t.roundToInt()
                MuseRxBus.get().post("MuseResultTime", t)
            }
        }
        /**
         * Unlike the pitch task, this posts any changed note, including zero or negative ones, as
         * a bare Int rather than a NoteResult, and it logs the native call's duration.
         */
        fun postNote(array: FloatArray){
            val current = System.currentTimeMillis()
            val note = JNI.outputNote(array)
            if (note != preResult){
                this.preResult = note
                MuseRxBus.get().post("MuseResultNote", note)
            }
            xLog.d(TAG,"NOTE_TIME:${System.currentTimeMillis()-current}")
        }
    }



}
