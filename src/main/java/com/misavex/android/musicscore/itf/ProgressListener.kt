/*
 * Callback that reports download progress as a total length and the amount received so far.
 */
package com.misavex.android.musicscore.itf

/**
 * @description
 *  * 获取下载进度
 */

interface ProgressListener {
    fun onProgress(length: Long, progress: Long)
}
