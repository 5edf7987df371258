/*
 * Retrofit callback for a ResultBean call that does nothing with either the response or a failure,
 * discarding the outcome.
 */
package com.misavex.android.musicscore.ui

import com.misavex.android.musicscore.bean.ResultBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostLoginCallback : Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
    }
}
