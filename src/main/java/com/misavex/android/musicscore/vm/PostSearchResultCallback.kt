/*
 * Retrofit callback for a ResultBean<Any> call. Its onResponse and onFailure bodies are empty, so
 * replies and errors are dropped.
 */
package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.ResultBean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostSearchResultCallback : Callback<ResultBean<Any>> {
    override fun onResponse(
        call: Call<ResultBean<Any>>,
        response: Response<ResultBean<Any>>
    ) {
    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {

    }
}
