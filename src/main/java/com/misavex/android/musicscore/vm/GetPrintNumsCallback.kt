package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the remaining print count into printNums; Gson reads the number as a Double.
 */
class GetPrintNumsCallback(
    private val printNums: MutableLiveData<Int>
) : Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) printNums.postValue((result.data as Double).toInt())
    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
        offlineToast(t)
    }
}
