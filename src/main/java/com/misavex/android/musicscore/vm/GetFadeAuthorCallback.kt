package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the uploader's name of a score into fadeAuthor.
 */
class GetFadeAuthorCallback(
    private val fadeAuthor: MutableLiveData<String>
) : Callback<ResultBean<String>> {
    override fun onResponse(
        call: Call<ResultBean<String>>,
        response: Response<ResultBean<String>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) fadeAuthor.postValue(result.data)
    }

    override fun onFailure(call: Call<ResultBean<String>>, t: Throwable) {
        offlineToast(t)
    }
}
