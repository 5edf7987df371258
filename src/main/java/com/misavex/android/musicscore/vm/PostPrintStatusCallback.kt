/*
 * Turns the server's print status into a Boolean on the LiveData the caller passes in, where
 * observers read it. A transport failure only shows the offline toast.
 */
package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 上传打印状态的回调
 */
class PostPrintStatusCallback(private val printNum: MutableLiveData<Boolean>) : Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
        if (call.isCanceled) return
        val result = response.body()
        if (result != null) {
            // Only a 200 reply updates printNum. The Double is truncated before the comparison, so
            // 1.0 or 1.5 posts true and 0.0 or 2.0 posts false.
            if (result.code == 200) {
                // 数值在 JSON 解析后为 Double
                printNum.postValue((result.data as Double).toInt() == 1)
            }
        }
    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
        offlineToast(t)
    }
}
