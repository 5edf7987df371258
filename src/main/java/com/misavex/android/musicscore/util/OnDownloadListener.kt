package com.misavex.android.musicscore.util

/**
 * Description : 提供文件下载的监听方法。
 */
interface OnDownloadListener {
    /**
     * Implementations may throw InterruptedException here.
     */
    @Throws(InterruptedException::class)
    fun onDownloadSuccess(path: String)
    fun onDownloading(progress: Int)
    fun onDownloadFailed()
}
