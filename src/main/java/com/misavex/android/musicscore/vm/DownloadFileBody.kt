/*
 * Writes a response body straight to "<museID>.mp3" in the audio directory, with no temp file. On
 * success it posts the File to fileLiveData; on failure it deletes any partial file and posts
 * null.
 */
package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.example.baselibrary.utils.FilePath
import com.example.baselibrary.utils.FileUtil
import com.example.baselibrary.utils.xLog

import java.io.File

import okhttp3.ResponseBody

import retrofit2.Response

fun downloadFileBody(
    museID: Int,
    response: Response<ResponseBody>,
    fileLiveData: MutableLiveData<File?>
) {
    var file = File(FilePath.audioPathEndWithSeparator + museID + ".mp3")
    var responseBodyToFile = FileUtil.responseBodyToFile(file, response.body())
    if (responseBodyToFile) {
        // postValue hands the result to the main thread, so this function may be called from a
        // worker thread.
        fileLiveData.postValue(file)
        xLog.d("-------onSuccess", "download successful")
    } else {
        if (file.exists()) {
            file.delete()
        }
        fileLiveData.postValue(null)
        xLog.e("-------onFailure", "download failed")
    }
}
