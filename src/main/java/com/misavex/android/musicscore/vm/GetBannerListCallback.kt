package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the banner link list into bannerList.
 */
class GetBannerListCallback(
    private val bannerList: MutableLiveData<ArrayList<String>>
) : Callback<ResultBean<ArrayList<String>>> {
    override fun onResponse(
        call: Call<ResultBean<ArrayList<String>>>,
        response: Response<ResultBean<ArrayList<String>>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) bannerList.postValue(result.data)
    }

    override fun onFailure(call: Call<ResultBean<ArrayList<String>>>, t: Throwable) {
        offlineToast(t)
    }
}
