/*
 * Both callbacks are empty, so a call given this callback has its reply and any failure ignored.
 */
package com.misavex.android.musicscore.ui.uploadMusic

import com.misavex.android.musicscore.bean.ResultBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 上传作品默认回调函数
 */
class UploadStatusCallback : Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
    }
}
