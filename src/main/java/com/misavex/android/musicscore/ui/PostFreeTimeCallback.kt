/*
 * Reports whether free playing time remains: a 200 body sets the shared flag to remaining_time > 0
 * and posts it to canMusePlay, if one was given. A null body or other code changes and posts
 * nothing.
 */
package com.misavex.android.musicscore.ui

import androidx.lifecycle.MutableLiveData
import com.misavex.android.musicscore.bean.FreeTime
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostFreeTimeCallback(
    private val result: Ref.BooleanRef,
    private val canMusePlay: MutableLiveData<Boolean>?,
) : Callback<ResultBean<FreeTime>> {
    override fun onResponse(
        call: Call<ResultBean<FreeTime>>,
        response: Response<ResultBean<FreeTime>>
    ) {
        if (null != response.body()) {
            if (response.body()!!.code == 200) {
                // A remaining_time of 0 or less gives false.
                result.element = response.body()!!.data.remaining_time > 0
                canMusePlay?.postValue(result.element)
            }
        }
    }

    override fun onFailure(call: Call<ResultBean<FreeTime>>, t: Throwable) {
        offlineToast(t)
        // The flag still holds the caller's value, so that value is posted after offlineToast.
        canMusePlay?.postValue(result.element)
    }
}
