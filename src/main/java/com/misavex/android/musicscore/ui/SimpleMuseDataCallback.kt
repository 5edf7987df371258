/*
 * Supplies a list of strings to simpleImage: an uncancelled 200 response posts its data cast to
 * List<String>, and a failure posts an empty list so observers still receive a value. Other codes
 * or a null body post nothing.
 */
package com.misavex.android.musicscore.ui

import androidx.lifecycle.MutableLiveData
import com.misavex.android.musicscore.bean.ResultBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SimpleMuseDataCallback(private val simpleImage: MutableLiveData<List<String>>) :
    Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
        if (!call.isCanceled)
            response.body()?.let {
                if (it.code == 200) {
                    simpleImage.postValue(it.data as List<String>)
                }
            }
    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
        simpleImage.postValue(mutableListOf())
    }
}
