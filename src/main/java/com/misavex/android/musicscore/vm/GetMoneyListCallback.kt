package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.VipBean
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the VIP prices and purchase records on "vip_center".
 */
class GetMoneyListCallback : Callback<ResultBean<VipBean>> {
    override fun onResponse(
        call: Call<ResultBean<VipBean>>,
        response: Response<ResultBean<VipBean>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) MuseRxBus.get().post("vip_center", result.data)
    }

    override fun onFailure(call: Call<ResultBean<VipBean>>, t: Throwable) {
        offlineToast(t)
    }
}
