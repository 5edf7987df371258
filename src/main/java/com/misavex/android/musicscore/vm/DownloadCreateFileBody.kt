package com.misavex.android.musicscore.vm

import android.webkit.WebSettings

import com.example.baselibrary.utils.FilePath
import com.example.baselibrary.utils.FileUtil
import com.example.baselibrary.utils.xLog
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import java.io.File

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * Saves an mp3 body as "<museID>.mp3" on the calling thread, then, if it saved, queues the text
 * download from txtUrl.
 */
fun downloadCreateFileBody(museID: Int, response: Response<ResponseBody>, txtUrl: String) {
    val file = File(FilePath.mp3PathEndWithSeparator, museID.toString() + ".temp")
    if (FileUtil.responseBodyToFile(file, response.body())) {
        val file1 = File(FilePath.mp3PathEndWithSeparator, museID.toString() + ".mp3")
        // Deleting the old mp3 lets renameTo take its name.
        if (file1.exists()) file1.delete()
        file.renameTo(file1)
        xLog.d("-------onSuccess", " mp3 download successful")
    } else {
        if (file.exists()) file.delete()
        // Only an mp3 failure posts here, and the text download is then not started.
        MuseRxBus.get().post("FAILED_DOWNLOAD_SCORE_SUPPORT_FILE", 0)
        xLog.e("-------onFailure", "mp3 download failed")
        return
    }
    // The text file is fetched only once the mp3 has succeeded
    RetrofitFactory.downloadApi()
        .downloadFile(WebSettings.getDefaultUserAgent(UMSLEnvelopeBuild.mContext), txtUrl)
        .enqueue(DownloadCreateFileCallback(museID))
}
