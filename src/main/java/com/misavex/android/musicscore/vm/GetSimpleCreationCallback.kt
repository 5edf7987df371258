package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.SimpleCreation
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the user's simple uploads into simpleCreationList.
 */
class GetSimpleCreationCallback(
    private val simpleCreationList: MutableLiveData<List<SimpleCreation>>
) : Callback<ResultBean<List<SimpleCreation>>> {
    override fun onResponse(
        call: Call<ResultBean<List<SimpleCreation>>>,
        response: Response<ResultBean<List<SimpleCreation>>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) simpleCreationList.postValue(result.data)
    }

    override fun onFailure(call: Call<ResultBean<List<SimpleCreation>>>, t: Throwable) {
        offlineToast(t)
    }
}
