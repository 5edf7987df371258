package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.SearchInfo
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the suggestions for the typed words on "searchInfo".
 */
class GetSearchKeyResultCallback : Callback<ResultBean<SearchInfo>> {
    override fun onResponse(
        call: Call<ResultBean<SearchInfo>>,
        response: Response<ResultBean<SearchInfo>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) MuseRxBus.get().post("searchInfo", result.data)
    }

    override fun onFailure(call: Call<ResultBean<SearchInfo>>, t: Throwable) {
        offlineToast(t)
    }
}
