/*
 * After a share request succeeds with code 200, stores the returned share id and the current time
 * in the APP MMKV store. On a first share it also posts status 3 on the UNLOCK_JIFEN_STATUS bus
 * topic. A failed call only shows the offline toast.
 */
package com.misavex.android.musicscore.vm

import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.ShareResult
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShareScoreCallback : Callback<ResultBean<ShareResult>> {
    override fun onResponse(call: Call<ResultBean<ShareResult>>, response: Response<ResultBean<ShareResult>>) {
        if (response.body() != null && response.body()?.code == 200) {
            response.body()?.data?.apply {
                // Only first_share equal to 1 triggers the bus post. Any other value still records
                // the id and the time below.
                if (first_share == 1) {
                    MuseRxBus.get().post("UNLOCK_JIFEN_STATUS", 3)
                }
                MMKVUtil.get(MMKVType.APP).encode("SHARE_ID", s_id)
                // SHARE_TIME holds epoch milliseconds, and each successful share overwrites the
                // previous value.
                MMKVUtil.get(MMKVType.APP).encode("SHARE_TIME", System.currentTimeMillis())
            }
        }
    }

    override fun onFailure(call: Call<ResultBean<ShareResult>>, t: Throwable) {
        offlineToast(t)
    }
}
