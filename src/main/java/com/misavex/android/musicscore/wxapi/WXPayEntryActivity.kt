/*
 * Handles WeChat payment callbacks the same way: the intent goes to the shared API object, and
 * onResp posts a boolean under "needRequestServer" before closing. Success posts false, and
 * cancellation or any other error code posts true.
 */
package com.misavex.android.musicscore.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.misavex.android.musicscore.util.WeChatUtil
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

//接收消息用类
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WeChatUtil.wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                MuseRxBus.get().post("needRequestServer", true)
            }

            BaseResp.ErrCode.ERR_OK -> {
                MuseRxBus.get().post("needRequestServer", false)
            }
            else -> {
                MuseRxBus.get().post("needRequestServer", true)
            }
        }
        finish()
    }

    /**
     * When an existing instance is reused, setIntent makes the new intent the current one, and
     * handleIntent runs again so the new callback is handled as well.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        WeChatUtil.wxApi.handleIntent(intent, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        MuseRxBus.get().unregister(this)
    }

}
