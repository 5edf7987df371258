/*
 * Retrofit callback for a ResultBean<Any> call that ignores the reply and reports only a failed
 * request, through offlineToast.
 */
package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClickDialogCallback : Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {

    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
        offlineToast(t)
    }
}
