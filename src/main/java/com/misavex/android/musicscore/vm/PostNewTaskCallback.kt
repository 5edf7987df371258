/*
 * Retrofit callback for a ResultBean<Any> call. Its response and failure handlers are both empty,
 * so a reply or an error has no effect here.
 */
package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.ResultBean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostNewTaskCallback : Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {

    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {

    }
}
