package com.misavex.android.musicscore.util

object ByteUtil {
    /**
     * 16 位 PCM 转成 -1..1 的浮点样本，供音高识别使用
     */
    fun floatMe(pcm: ShortArray): FloatArray = FloatArray(pcm.size) { pcm[it] / 32768f }
}
