package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the hot search words on "search_recommond_key".
 */
class GetSearchRecommondKeyCallback : Callback<ResultBean<ArrayList<String>>> {
    override fun onResponse(
        call: Call<ResultBean<ArrayList<String>>>,
        response: Response<ResultBean<ArrayList<String>>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) MuseRxBus.get().post("search_recommond_key", result.data)
    }

    override fun onFailure(call: Call<ResultBean<ArrayList<String>>>, t: Throwable) {
        offlineToast(t)
    }
}
