package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.Subject
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts one page of the album grid into museList.
 */
class GetScoreListCallback(
    private val scoreCall: Call<ResultBean<ArrayList<Subject>>>,
    private val museList: MutableLiveData<List<Subject>>
) : Callback<ResultBean<ArrayList<Subject>>> {
    override fun onResponse(
        call: Call<ResultBean<ArrayList<Subject>>>,
        response: Response<ResultBean<ArrayList<Subject>>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (scoreCall.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) museList.postValue(result.data)
    }

    override fun onFailure(call: Call<ResultBean<ArrayList<Subject>>>, t: Throwable) {
        offlineToast(t)
    }
}
