/*
 * Uploads the surface view's drawn paths. hundredData converts them against the score view's width
 * and the height available below the top bar. The result is written as JSON into the given temp
 * file and posted as a multipart form. A paintId of -1 calls uploadPath to create an entry, and
 * any other value calls modifyPath.
 */
package com.misavex.android.musicscore.ui.score

import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.getDp
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 上传画板路径，paintId 为 -1 时新建，否则修改
 * @param tmpFile 本地临时文件，用于存放路径数据
 * @param sampleName 名称
 */
internal suspend fun ScoreActivity.requestUploadScore(
    tmpFile: File, sampleName: String,
): ResultBean<Any> {
    // Available height is the container height minus the top bar and 50dp; e.g. a 1800px
    // container, a 200px bar and 50dp at density 3 (150px) give 1450.
    val tempList =
        binding.surfaceViewScore.hundredData(
            binding.surfaceViewScore.pathItemList,
            scoreView.measuredWidth,
            findViewById<LinearLayout>(R.id.container_score).measuredHeight -
                findViewById<View>(R.id.top_bar_score).measuredHeight - getDp(50).toInt()
        )
    val data = Gson().toJson(tempList)
    // The append flag is false, so the file is truncated and holds only this upload's JSON.
    FileOutputStream(tmpFile, false).use { fileOutputStream ->
        fileOutputStream.write((data.toByteArray(Charset.defaultCharset())))
    }
    val scoreUpdateResult = MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .addFormDataPart("scores_id", score.id.toString())
        .addFormDataPart("label_id", binding.surfaceViewScore.paintId.toString())
        .addFormDataPart("name", sampleName)
        .addFormDataPart("file", tmpFile.name, tmpFile.asRequestBody())
        .build()

    return try {
        if (binding.surfaceViewScore.paintId == -1) {
            RetrofitFactory.API.uploadPath(scoreUpdateResult)
        } else {
            RetrofitFactory.API.modifyPath(scoreUpdateResult)
        }
    } catch (e: Exception) {
        ResultBean(0, "", getString(R.string.server_error), 0)
    }

}
