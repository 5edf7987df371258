package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.Preview
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts whether the score is unlocked for this user: state 0 or 2, as in
 * CommonRepo.isUserReallyLock.
 */
class GetOrderInfoCallback(
    private val canMusePrint: MutableLiveData<Boolean>
) : Callback<ResultBean<Preview>> {
    override fun onResponse(
        call: Call<ResultBean<Preview>>,
        response: Response<ResultBean<Preview>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) canMusePrint.postValue(result.state == 0 || result.state == 2)
    }

    override fun onFailure(call: Call<ResultBean<Preview>>, t: Throwable) {
        offlineToast(t)
    }
}
