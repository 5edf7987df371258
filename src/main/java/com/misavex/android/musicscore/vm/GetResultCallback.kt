package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.SearchResultBean
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands search results to the search screen. A new search (param1 null) goes to the activity on
 * "searchScore" and to both result tabs; a tab's own paging ("单曲" or "专辑") goes to that tab
 * only.
 */
class GetResultCallback(
    private val searchCall: Call<ResultBean<SearchResultBean>>,
    private val museState: MuseStatus?,
    private val param1: String?
) : Callback<ResultBean<SearchResultBean>> {
    override fun onResponse(
        call: Call<ResultBean<SearchResultBean>>,
        response: Response<ResultBean<SearchResultBean>>
    ) {
        if (searchCall.isCanceled) return
        val result = response.body() ?: return
        if (result.code != 200) return
        if (param1 == null) MuseRxBus.get().post("searchScore", result.data)
        if (param1 != "专辑") MuseRxBus.get().post("searchScore_Muse", result.data)
        if (param1 != "单曲") MuseRxBus.get().post("searchScore_Album", result.data)
    }

    override fun onFailure(call: Call<ResultBean<SearchResultBean>>, t: Throwable) {
        offlineToast(t)
        museState?.showNetError()
    }
}
