/*
 * Downloads one URL to a file in the background and reports progress, success or failure to an
 * optional listener. download builds a GET request on a single lazily built OkHttpClient that
 * every instance shares, keeps the Call so cancel can stop it, and enqueues it. The response body
 * is then streamed to the file on OkHttp's callback thread, so listener methods run off the main
 * thread. Calling download again on the same instance replaces the kept Call, so cancel reaches
 * only the latest one.
 */
package com.misavex.android.musicscore.util

import com.example.baselibrary.utils.xLog

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 描述：     文件下载工具类
 */
class DownloadUtil {
    private var call: Call? = null
    /**
     * 下载文件
     *
     * @param url 下载的文件的地址
     * @param file 下载的文件保存的地址
     * @param listener 下载结果监听
     */
    fun download(url: String, file: File, listener: OnDownloadListener?): DownloadUtil {
        //创建请求
        val request: Request = Request.Builder()
            .url(url)
            .build()
        //创建任务
        call = okHttpClient.newCall(request)
        //请求
        call?.enqueue(object : Callback {
            //请求失败
            override fun onFailure(call: Call, e: IOException) {
                xLog.d("TAG", "onFailure: ")
                listener?.onDownloadFailed()
            }

            //请求成功
            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // A non-2xx response is closed without touching the file and reported as a
                // failure.
                if (!response.isSuccessful) {
                    response.close()
                    listener?.onDownloadFailed()
                    return
                }
                //文件输入流
                var input: InputStream? = null
                var output: FileOutputStream? = null
                try {
                    //每次下载大小
                    val r = ByteArray(2048)
                    //当前下载进度
                    var current: Long = 0
                    //文件输入流
                    input = response.body!!.byteStream()
                    //文件总大小
                    val total = response.body!!.contentLength()
                    //百分比
                    var percent: Int
                    //文件输出流
                    output = FileOutputStream(file)
                    var len: Int
                    // Reads up to 2048 bytes per pass and appends exactly len bytes until the
                    // stream ends with -1.
                    while (input.read(r).also { len = it } != -1) {
                        output.write(r, 0, len)
                        current += len.toLong()
                        // With 512 of 2048 bytes read, percent is 25. When the length is unknown,
                        // contentLength is -1 and no progress is reported.
                        if (total > 0) {
                            percent = (current * 1.0f / total * 100).toInt()
                            //下载中
                            listener?.onDownloading(percent)
                        }
                    }
                    output.flush()
                    //文件下载成功
                    listener?.onDownloadSuccess(file.absolutePath)
                } catch (e: Exception) {
                    // Any error, including a cancel during reading, is logged, the partial file
                    // is removed and the listener is told the download failed.
                    xLog.e("下载异常", e.message)
                    file.delete()
                    listener?.onDownloadFailed()
                } finally {
                    try {
                        input?.close()
                        output?.close()
                    } catch (e: IOException) {
                    }
                }
            }
        })
        // Returns this at once, before the transfer finishes, so the caller can keep the instance
        // for cancel.
        return this
    }

    /**
     * 取消下载
     */
    fun cancel() {
        // Does nothing if download was never called; a call cancelled before its response arrives
        // is reported through onFailure.
        if (call != null) {
            call!!.cancel()
        }
    }

    companion object {
        /**
         * SYNCHRONIZED means the client is built only once even if first used from several
         * threads; connect, read and write each time out after 10 seconds.
         */
        private val okHttpClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            OkHttpClient.Builder()
                .retryOnConnectionFailure(true) // 设置出现错误进行重新连接。
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build()
        }
    }

}
