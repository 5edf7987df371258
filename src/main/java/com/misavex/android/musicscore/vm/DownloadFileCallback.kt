/*
 * Downloads a score's support files in two steps. The first call's audio body is saved as
 * "<scoreId>.emp3" under the audio directory; then, when txtUrl is given, a second request saves
 * the text as "<scoreId>.txt" under the text directory. Each save streams to "<id>.temp" on the io
 * scheduler and is renamed only after a complete write. MuseRxBus gets
 * SUCCESSFUL_DOWNLOAD_SCORE_SUPPORT_FILE with 8848 only once both files are saved, and
 * FAILED_DOWNLOAD_SCORE_SUPPORT_FILE with 0 from any step that fails.
 */
package com.misavex.android.musicscore.vm

import android.webkit.WebSettings

import com.example.baselibrary.utils.FilePath
import com.example.baselibrary.utils.FileUtil
import com.example.baselibrary.utils.xLog
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * scoreId names every file written here. When txtUrl is null, only the audio file is fetched and
 * saved.
 */
class DownloadFileCallback constructor(private val scoreId: Int, private val txtUrl: String?) :
    Callback<ResponseBody> {

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        // Only a 2xx response starts the work. Other codes post FAILED.
        if (response.isSuccessful) {
            val id = scoreId
            val url = txtUrl
            Observable
                .create<Int> {
                    // Write to a temp file first, then move it over the final name
                    val file = File(FilePath.audioPathEndWithSeparator, "$id.temp")
                    var responseBodyToFile = FileUtil.responseBodyToFile(file, response.body())
                    if (responseBodyToFile) {
                        // The audio file keeps the ".emp3" extension, and any older file of that
                        // name is deleted before the rename.
                        val file1 = File(FilePath.audioPathEndWithSeparator, "$id.emp3")
                        if (file1.exists()) {
                            file1.delete()
                        }
                        file.renameTo(file1)
                    } else {
                        file.let {
                            if (it.exists()) {
                                it.delete()
                            }
                        }
                        // An audio failure posts FAILED and the text download below is skipped.
                        MuseRxBus.get().post("FAILED_DOWNLOAD_SCORE_SUPPORT_FILE", 0)
                        return@create
                    }
                    // Without a text URL the work ends once the audio is saved, and no event is
                    // posted, neither success nor failure.
                    if (url == null) {
                        return@create
                    }
                    // The text request is enqueued only from inside the io work, after the audio
                    // file has been renamed, so text is never fetched when the audio write failed.
                    RetrofitFactory.downloadApi()
                        .downloadFile(
                            WebSettings.getDefaultUserAgent(UMSLEnvelopeBuild.mContext),
                            url
                        )
                        .enqueue(object : Callback<ResponseBody> {

                            // This response parameter shadows the outer one, so the body read
                            // below belongs to the text download, not the audio download.
                            override fun onResponse(
                                call: Call<ResponseBody>,
                                response: Response<ResponseBody>
                            ) {
                                if (response.isSuccessful) {
                                    Observable
                                        .create<Int> {
                                            val file = File(
                                                FilePath.txtPathEndWithSeparator,
                                                "$id.temp"
                                            )
                                            var responseBodyToFile =
                                                FileUtil.responseBodyToFile(
                                                    file,
                                                    response.body()
                                                )
                                            if (responseBodyToFile) {
                                                val file1 = File(
                                                    FilePath.txtPathEndWithSeparator,
                                                    "$id.txt"
                                                )
                                                // Deleting the old txt before the rename keeps the
                                                // result from depending on whether renaming over an
                                                // existing file works.
                                                if (file1.exists()) {
                                                    file1.delete()
                                                }
                                                file.renameTo(file1)
                                                MuseRxBus.get()
                                                    .post("SUCCESSFUL_DOWNLOAD_SCORE_SUPPORT_FILE", 8848)
                                            } else {
                                                xLog.d("test------", "text downlaod failed")
                                                file.let {
                                                    if (it.exists()) {
                                                        it.delete()
                                                    }
                                                }
                                                // A failed text write posts FAILED even though the
                                                // audio file from the first step stays on disk.
                                                MuseRxBus.get().post("FAILED_DOWNLOAD_SCORE_SUPPORT_FILE", 0)
                                            }


                                        }
                                        .subscribeOn(Schedulers.io())
                                        .subscribe { }
                                } else {
                                    // A non-2xx reply to the text request posts FAILED without
                                    // writing anything.
                                    MuseRxBus.get().post("FAILED_DOWNLOAD_SCORE_SUPPORT_FILE", 0)
                                }
                            }

                            override fun onFailure(
                                call: Call<ResponseBody>,
                                t: Throwable
                            ) {
                                // A transport failure of the text request also posts FAILED.
                                MuseRxBus.get().post("FAILED_DOWNLOAD_SCORE_SUPPORT_FILE", 0)
                            }
                        })


                }
                .subscribeOn(Schedulers.io())
                .subscribe { }
        } else {
            // For a non-2xx audio reply, no temp file is created and the text request is never
            // made.
            MuseRxBus.get().post("FAILED_DOWNLOAD_SCORE_SUPPORT_FILE", 0)
        }
    }

    override fun onFailure(
        call: Call<ResponseBody>,
        t: Throwable
    ) {
        // A transport failure of the audio request posts FAILED and starts nothing else.
        MuseRxBus.get().post("FAILED_DOWNLOAD_SCORE_SUPPORT_FILE", 0)
    }
}
