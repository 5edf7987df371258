package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the recently practised scores into recentRecord.
 */
class GetRecentScoreListCallback(
    private val recentRecord: MutableLiveData<ArrayList<Score>>
) : Callback<ResultBean<List<Score>>> {
    override fun onResponse(
        call: Call<ResultBean<List<Score>>>,
        response: Response<ResultBean<List<Score>>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) recentRecord.postValue(ArrayList(result.data))
    }

    override fun onFailure(call: Call<ResultBean<List<Score>>>, t: Throwable) {
        offlineToast(t)
    }
}
