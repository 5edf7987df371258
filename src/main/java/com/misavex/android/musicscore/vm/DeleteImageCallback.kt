/*
 * Gives toast feedback on an image delete. A code-200 body on a call that is not canceled shows
 * the success text, a failed request shows the failure text, and a null body or other code shows
 * nothing.
 */
package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.showTextToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteImageCallback : Callback<ResultBean<Any>> {

    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
        if (!call.isCanceled) {
            response.body()?.let { resultBean ->
                if (resultBean.code == 200) {
                    showTextToast("图片删除成功")
                }
            }
        }
    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
        showTextToast("删除图片失败")
    }

}
