/*
 * Receives the outcome of a Retrofit call returning ResultBean and drops it, since both the
 * response and failure handlers have empty bodies.
 */
package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.ResultBean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadRawCallback : Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {

    }
}
