/*
 * Saves a downloaded text body as "<museID>.txt" under the text directory and reports the result
 * on MuseRxBus. The write runs in an Observable subscribed on the io scheduler, so the body is
 * streamed to disk off the thread that delivered the callback.
 * SUCCESSFUL_DOWNLOAD_SCORE_SUPPORT_FILE with 8848 is posted only after the rename. A failed
 * write, a non-2xx code or a transport failure each post FAILED_DOWNLOAD_SCORE_SUPPORT_FILE with
 * 0.
 */
package com.misavex.android.musicscore.vm

import com.example.baselibrary.utils.FilePath
import com.example.baselibrary.utils.FileUtil
import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * museID names both the temp file and the final file, so two downloads for the same id write to
 * the same paths.
 */
class DownloadCreateFileCallback constructor(private val museID: Int) : Callback<ResponseBody> {
    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        // Only a 2xx response is written. Other codes post a failure event.
        if (response.isSuccessful) {
            val id = museID
            Observable
                .create<Int> {
                    // Write to a temp file first, then move it over the final name
                    var file = File(FilePath.txtPathEndWithSeparator, "$id.temp")
                    var responseBodyToFile =
                        FileUtil.responseBodyToFile(file, response.body())
                    if (responseBodyToFile) {
                        val file1 = File(FilePath.txtPathEndWithSeparator, "$id.txt")
                        // An existing txt for this id is removed first, so the rename does not
                        // rely on replacing a file.
                        if (file1.exists()) {
                            file1.delete()
                        }
                        file.renameTo(file1)
                        xLog.d("-------onSuccess", "text download successful")
                        MuseRxBus.get()
                            .post("SUCCESSFUL_DOWNLOAD_SCORE_SUPPORT_FILE", 8848)
                    } else {
                        xLog.d("test------", "text downlaod failed")
                        if (file.exists()) {
                            file.delete()
                        }
                        MuseRxBus.get().post("FAILED_DOWNLOAD_SCORE_SUPPORT_FILE", 0)
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe { }
        } else {
            MuseRxBus.get().post("FAILED_DOWNLOAD_SCORE_SUPPORT_FILE", 0)
        }
    }

    override fun onFailure(
        call: Call<ResponseBody>,
        t: Throwable
    ) {
        MuseRxBus.get().post("FAILED_DOWNLOAD_SCORE_SUPPORT_FILE", 0)
    }
}
