package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts one page of an album's scores on "MAIN_LIST" for the drawer list.
 */
class GetAlbumListCallback : Callback<ResultBean<ArrayList<Score>>> {
    override fun onResponse(
        call: Call<ResultBean<ArrayList<Score>>>,
        response: Response<ResultBean<ArrayList<Score>>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) MuseRxBus.get().post("MAIN_LIST", result.data)
    }

    override fun onFailure(call: Call<ResultBean<ArrayList<Score>>>, t: Throwable) {
        offlineToast(t)
    }
}
