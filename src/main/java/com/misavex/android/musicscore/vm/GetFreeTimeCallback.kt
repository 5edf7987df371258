package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.FreeTime
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts whether free play time is left for a score. isCanPlay is this callback's own copy of the
 * caller's flag; a failure posts it unchanged.
 */
class GetFreeTimeCallback(
    private var isCanPlay: Boolean,
    private val canMusePlay: MutableLiveData<Boolean>
) : Callback<ResultBean<FreeTime>> {
    override fun onResponse(
        call: Call<ResultBean<FreeTime>>,
        response: Response<ResultBean<FreeTime>>
    ) {
        val result = response.body() ?: return
        if (result.code == 200) {
            // Play is allowed only while remaining_time is above zero.
            isCanPlay = result.data.remaining_time > 0
            canMusePlay.postValue(isCanPlay)
        }
    }

    override fun onFailure(call: Call<ResultBean<FreeTime>>, t: Throwable) {
        offlineToast(t)
        canMusePlay.postValue(isCanPlay)
    }
}
