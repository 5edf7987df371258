package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.CreatingMuse
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the creations in progress into liveData.
 */
class GetCreatingListCallback(
    private val liveData: MutableLiveData<List<CreatingMuse>>
) : Callback<ResultBean<List<CreatingMuse>>> {
    override fun onResponse(
        call: Call<ResultBean<List<CreatingMuse>>>,
        response: Response<ResultBean<List<CreatingMuse>>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) liveData.postValue(result.data)
    }

    override fun onFailure(call: Call<ResultBean<List<CreatingMuse>>>, t: Throwable) {
        offlineToast(t)
    }
}
