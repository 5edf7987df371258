package com.misavex.android.musicscore.service

/**
 * 16 位 PCM 样本转小端字节，写入 pcm 文件
 */
class Short2Byte {
    fun toByteArray(pcm: ShortArray): ByteArray = ByteArray(pcm.size * 2) {
        (pcm[it / 2].toInt() shr (if (it % 2 == 0) 0 else 8)).toByte()
    }
}
