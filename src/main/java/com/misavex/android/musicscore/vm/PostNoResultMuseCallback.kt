/*
 * Handles the reply to a request for a score that had no search result. A successful reply thanks
 * the user with a toast, and a transport failure shows the offline toast.
 */
package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.showTextToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 提交无结果曲谱的回调
 */
class PostNoResultMuseCallback : Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
        if (call.isCanceled) return
        val result = response.body()
        // A null body or any code other than 200 shows nothing, so the user only hears back on
        // success.
        if (result != null && result.code == 200) {
            showTextToast("您的求谱需求我们已经收到啦！")
        }
    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
        offlineToast(t)
    }
}
