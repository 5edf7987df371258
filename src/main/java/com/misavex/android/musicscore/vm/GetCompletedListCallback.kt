package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.CompletedMuse
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the finished creations into liveData.
 */
class GetCompletedListCallback(
    private val liveData: MutableLiveData<List<CompletedMuse>>
) : Callback<ResultBean<List<CompletedMuse>>> {
    override fun onResponse(
        call: Call<ResultBean<List<CompletedMuse>>>,
        response: Response<ResultBean<List<CompletedMuse>>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) liveData.postValue(result.data)
    }

    override fun onFailure(call: Call<ResultBean<List<CompletedMuse>>>, t: Throwable) {
        offlineToast(t)
    }
}
