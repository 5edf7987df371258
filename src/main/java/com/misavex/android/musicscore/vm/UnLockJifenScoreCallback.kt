/*
 * Turns the server's answer to an unlock request into an UNLOCK_JIFEN_STATUS bus event. A refused
 * unlock also shows the server's message, a failed call shows the offline toast, and a null body
 * posts nothing.
 */
package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnLockJifenScoreCallback(val first_unlock: Boolean) : Callback<ResultBean<Int>> {

    override fun onResponse(call: Call<ResultBean<Int>>, response: Response<ResultBean<Int>>) {
        response.body()?.apply {
            // Success needs code 200 and data 1. For example, code 200 with data 0 takes the else
            // branch and posts -1.
            if (code == 200 && data == 1) {
                // first_unlock chooses the status: 5 for a first unlock, otherwise 1.
                MuseRxBus.get().post("UNLOCK_JIFEN_STATUS", if (first_unlock) 5 else 1)
            } else {
                MuseRxBus.get().post("UNLOCK_JIFEN_STATUS", -1)
                showTextToast(message)
            }
        }
    }

    override fun onFailure(call: Call<ResultBean<Int>>, t: Throwable) {
        offlineToast(t)
    }
}
