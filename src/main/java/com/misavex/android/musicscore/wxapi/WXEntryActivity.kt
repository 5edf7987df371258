/*
 * Handles WeChat SDK callbacks by handing the launching intent to the shared API object, which
 * calls back onReq or onResp on this activity. A successful login response posts its auth code on
 * the event bus. A successful share response reports how long ago the share started, using stored
 * values. Every response ends with finish(), so the activity closes after handling it.
 */
package com.misavex.android.musicscore.wxapi

import android.app.Activity
import android.os.Bundle
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.WeChatUtil
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        const val RETURN_MSG_TYPE_LOGIN = 1
        const val RETURN_MSG_TYPE_SHARE = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WeChatUtil.wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }

    /**
     * Only ERR_OK is acted on; any other code, or any type other than the two constants, goes
     * straight to finish() with nothing posted.
     */
    override fun onResp(resp: BaseResp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                when (resp.type) {
                    RETURN_MSG_TYPE_LOGIN -> {
                        // The cast to SendAuth.Resp gives access to its code field, which is
                        // posted under the "wechat_login" key.
                        resp as SendAuth.Resp
                        MuseRxBus.get().post("wechat_login", resp.code)
                    }

                    RETURN_MSG_TYPE_SHARE -> {
                        postShareTime()
                    }
                }

            }
        }
        finish()
    }

    fun postShareTime() {
        val shareId = MMKVUtil
            .get(MMKVType.APP)
            .decodeInt("SHARE_ID", 0)
        // If SHARE_TIME is missing it defaults to now, so the reported length is 0.
        val shareTime = MMKVUtil
            .get(MMKVType.APP)
            .decodeLong("SHARE_TIME", System.currentTimeMillis())
        // A stored id of -1 skips the request, while a missing id defaults to 0 and is still sent.
        if (shareId == -1) {
            return
        }
        val body = HashMap<String, Any>()
        body["s_id"] = shareId
        // Elapsed time is in whole seconds, truncated; a share stored 90,500 ms ago gives 90500 /
        // 1000 = 90.
        body["length"] = ((System.currentTimeMillis() - shareTime) / 1000).toInt()
        RetrofitFactory.API
            .postShareTime(map2RequestJson(body))
            .enqueue(object : Callback<ResultBean<Any>> {
                override fun onResponse(
                    call: Call<ResultBean<Any>>,
                    response: Response<ResultBean<Any>>
                ) {

                }

                override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {

                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        MuseRxBus.get().unregister(this)
    }

}
