package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.FirstStepPic
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the photos already uploaded for a creation into step1picList.
 */
class GetFirstStepPicCallback(
    private val step1picList: MutableLiveData<FirstStepPic>
) : Callback<ResultBean<FirstStepPic>> {
    override fun onResponse(
        call: Call<ResultBean<FirstStepPic>>,
        response: Response<ResultBean<FirstStepPic>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) step1picList.postValue(result.data)
    }

    override fun onFailure(call: Call<ResultBean<FirstStepPic>>, t: Throwable) {
        offlineToast(t)
    }
}
