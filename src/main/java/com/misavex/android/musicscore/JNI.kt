/*
 * Declares the native entry points the app calls through one object; their bodies are in the
 * library that App's companion loads with System.loadLibrary. The members cover MP3 encoding,
 * MIDI-to-MP3 conversion, image detection and a family of ins-prefixed calls that prepare input,
 * set a type and line range, and return results and scores. Nothing here enforces the order of
 * those calls, so callers must keep any sequence the native side expects. getScoreSign alone is
 * plain Kotlin and returns a fixed string.
 */
package com.misavex.android.musicscore

import androidx.annotation.Keep
import com.misavex.android.musicscore.util.BoxInfo

@Keep
object JNI {

    fun getScoreSign(): String {
        return "YOUR_SCORE_SIGN_SECRET"
    }
    external fun init(sampleRate: Int, channelCount: Int, audioFormatBit: Int, quality: Int)

    external fun encoder(pcmBuffer: ShortArray, mp3_buffer: ByteArray, sample_num: Int): Int

    external fun flush(mp3_buffer: ByteArray): Int

    external fun close()

    external fun initSF(mp3Path: String, muse: Int, filePath: String, logFile: String): Boolean

    external fun decodeFile(inputFilePath: String, outputFilePath: String): Boolean

    external fun processImage(matAddr: Long, floatArray: FloatArray): Boolean

    external fun writeTag(mp3Path: String)

    /**
     * Only this call is synchronized: concurrent callers wait on the JNI object's monitor, while
     * every other external function here can run in parallel.
     */
    @Synchronized
    external fun midi2Mp3(
        inputFilePath: String,
        outputFilePath: String,
        mp3Path: String,
        museType: Int,
        logFile: String
    ): Boolean

    external fun detectInit(path: String, use_gpu: Boolean): Boolean

    external fun detectOnce(byteArray: ByteArray, width: Int, height: Int): Array<BoxInfo>

    external fun insPrepareTxt(txtPath: String): Boolean

    external fun insPrepareMp3(mp3Path: String): Boolean

    external fun insSetType(type: Int)

    external fun insSetLines(start: Int, end: Int)

    external fun insGetResult(fa: FloatArray, length: Int, timeStamp: Double): Int

    external fun insGetScore(): IntArray

    external fun insReset()

    external fun insExit()

    external fun insShowMsg()

    external fun saveInputPCM(path: String): Boolean

    external fun outputTime(audio: FloatArray): Float

    external fun outputNote(audio: FloatArray): Int

    external fun getErrorList(): IntArray

    external fun getEvaluationResults(midiPath: String): FloatArray

    external fun readFile2Float(path: String): FloatArray

    external fun getEvaFileName(museType: Int): String?


    external fun commonDetect(
        matAddr: Long,
    ): FloatArray

}
