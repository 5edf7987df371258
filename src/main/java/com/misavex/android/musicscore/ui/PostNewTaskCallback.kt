/*
 * Callback for a ResultBean call that ignores every response, whatever its code, and only passes
 * the Throwable to offlineToast when the request fails.
 */
package com.misavex.android.musicscore.ui

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostNewTaskCallback : Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {

    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
        offlineToast(t)
    }
}
