package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.Subject
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the recommended albums for an instrument into recommondAblum. The observer switches the
 * state view; a failed request shows the network error.
 */
class GetRecommondAblumCallback(
    private val recommondAblum: MutableLiveData<List<Subject>>,
    private val state: MuseStatus?
) : Callback<ResultBean<ArrayList<Subject>>> {
    override fun onResponse(
        call: Call<ResultBean<ArrayList<Subject>>>,
        response: Response<ResultBean<ArrayList<Subject>>>
    ) {
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) recommondAblum.postValue(result.data)
    }

    override fun onFailure(call: Call<ResultBean<ArrayList<Subject>>>, t: Throwable) {
        offlineToast(t)
        state?.showNetError()
    }
}
