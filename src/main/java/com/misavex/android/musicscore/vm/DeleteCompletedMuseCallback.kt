/*
 * Reports the result of deleting a score with a toast. A code-200 body on a call that is not
 * canceled shows one text, a failed request shows another, and other codes or null bodies stay
 * silent.
 */
package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.showTextToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteCompletedMuseCallback : Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
        if (!call.isCanceled) {
            response.body()?.let { resultBean ->
                if (resultBean.code == 200) {
                    showTextToast("曲谱删除成功")
                }
            }
        }
    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
        showTextToast("曲谱删除失败")

    }
}
