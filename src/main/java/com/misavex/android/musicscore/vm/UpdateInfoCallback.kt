/*
 * Tells the user with a toast whether the score information upload succeeded. A reply counts as
 * success only if its body is non-null with code 200.
 */
package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.showTextToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateInfoCallback : Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
        if (call.isCanceled) return
        val result = response.body()
        // A reply with another code shows no toast at all.
        if (result != null && result.code == 200) {
            showTextToast("曲谱信息上传成功")
        }
    }

    /**
     * Any transport failure gives the same failure toast, and the error itself is not shown.
     */
    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
        showTextToast("曲谱信息上传失败")
    }
}
