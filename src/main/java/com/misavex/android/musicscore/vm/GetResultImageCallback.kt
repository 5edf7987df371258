package com.misavex.android.musicscore.vm

import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.bean.QueryImageResult
import com.misavex.android.musicscore.bean.ResultBean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Stores the recognition result of one photo under its uri and posts the map again. Until a
 * result arrives the uri stays out of the map, so the caller keeps asking.
 */
class GetResultImageCallback(
    private val queryResult: MutableLiveData<MutableMap<Uri, QueryImageResult>>,
    private val uri: Uri
) : Callback<ResultBean<List<QueryImageResult>>> {
    override fun onResponse(
        call: Call<ResultBean<List<QueryImageResult>>>,
        response: Response<ResultBean<List<QueryImageResult>>>
    ) {
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200 && result.data.isNotEmpty()) {
            val value = queryResult.value
            value?.put(uri, result.data[0])
            queryResult.postValue(value)
        }
    }

    override fun onFailure(call: Call<ResultBean<List<QueryImageResult>>>, t: Throwable) {
        xLog.e("query-image-onFailure", t.toString())
    }
}
