package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.ResultBean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadMp3Callback : Callback<ResultBean<String>> {

    /**
     * Neither the response nor the failure is acted on; both methods return without effect.
     */
    override fun onResponse(call: Call<ResultBean<String>>, response: Response<ResultBean<String>>) {
    }

    override fun onFailure(call: Call<ResultBean<String>>, t: Throwable) {
    }
}
