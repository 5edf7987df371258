package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.ResultBean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the watermarked preview pages of a score into SimpleImage. A failed request posts an empty
 * list, so
 * observers still hear back.
 */
class GetPreviewImageDataCallback(private val SimpleImage: MutableLiveData<List<String>>) :
    Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
        if (call.isCanceled) return
        val result = response.body()
        // Gson reads the untyped data as a list of strings.
        if (result?.code == 200)
            SimpleImage.postValue((result.data as List<*>).map { it.toString() })
        else SimpleImage.postValue(listOf())
    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
        SimpleImage.postValue(listOf())
    }
}
