package com.misavex.android.musicscore.ui.uploadMusic

import com.misavex.android.musicscore.bean.ResultBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * mp3文件上传的回调
 */
class Mp3UploadCallback : Callback<ResultBean<String>> {
    /**
     * Response and failure are both ignored; this callback posts no result.
     */
    override fun onResponse(call: Call<ResultBean<String>>, response: Response<ResultBean<String>>) {
    }

    override fun onFailure(call: Call<ResultBean<String>>, t: Throwable) {
    }
}
