/*
 * Retrofit callback for a ResultBean call that ignores both the response and any failure, so
 * nothing follows the call's outcome.
 */
package com.misavex.android.musicscore.ui

import com.misavex.android.musicscore.bean.ResultBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostDauCallback : Callback<ResultBean<Any>> {

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
    }

    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {

    }
}
