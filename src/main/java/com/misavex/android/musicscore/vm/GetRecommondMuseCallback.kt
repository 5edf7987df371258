package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts one page of recommended scores into recommondMuse. The observer switches the state view; a
 * failed request shows the network error.
 */
class GetRecommondMuseCallback(
    private val recommondMuse: MutableLiveData<List<Score>>,
    private val state: MuseStatus?
) : Callback<ResultBean<ArrayList<Score>>> {
    override fun onResponse(
        call: Call<ResultBean<ArrayList<Score>>>,
        response: Response<ResultBean<ArrayList<Score>>>
    ) {
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) recommondMuse.postValue(result.data)
    }

    override fun onFailure(call: Call<ResultBean<ArrayList<Score>>>, t: Throwable) {
        offlineToast(t)
        state?.showNetError()
    }
}
