/*
 * Reports the outcome of the call as a Boolean on the unRegisterEvent bus topic. A transport
 * failure always posts false.
 */
package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnRegisterAccountCallback : Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
        if (call.isCanceled) return
        val result = response.body()
        if (result != null) {
            // Success needs code 200 and exactly the message 注销成功. A 200 reply with any other
            // message posts false, while a null body or a cancelled call posts nothing.
            if (result.code == 200 && result.message == "注销成功") {
                MuseRxBus.get().post("unRegisterEvent", true)
            } else {
                MuseRxBus.get().post("unRegisterEvent", false)
            }
        }
    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
        MuseRxBus.get().post("unRegisterEvent", false)
    }
}
