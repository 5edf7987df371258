/*
 * Turns a Retrofit upload result into a Boolean posted to LiveData, with true for server success
 * and false for a rejected or failed request.
 */
package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.ResultBean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadSimpleScoreCallback(private val uploadSimpleResult: MutableLiveData<Boolean>) :
    Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
        // A cancelled call posts nothing, and so does a null body, so observers then get no value.
        if (!call.isCanceled) {
            //非请求结束后的cancel
            val resultBean = response.body() ?: return

            // Success needs both code 200 and this exact message; any other code or message posts
            // false.
            if (resultBean.code == 200 && resultBean.message == "上传成功") {
                uploadSimpleResult.postValue(true)

            } else {
                uploadSimpleResult.postValue(false)
            }
        }

    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {

        // Transport or parsing failures also post false.
        uploadSimpleResult.postValue(false)
    }
}
