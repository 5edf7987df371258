package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.MuseTag
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the score tags into tagListLiveData.
 */
class GetTagCallback(
    private val tagListLiveData: MutableLiveData<List<MuseTag>>
) : Callback<ResultBean<List<MuseTag>>> {
    override fun onResponse(
        call: Call<ResultBean<List<MuseTag>>>,
        response: Response<ResultBean<List<MuseTag>>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) tagListLiveData.postValue(result.data)
    }

    override fun onFailure(call: Call<ResultBean<List<MuseTag>>>, t: Throwable) {
        offlineToast(t)
    }
}
