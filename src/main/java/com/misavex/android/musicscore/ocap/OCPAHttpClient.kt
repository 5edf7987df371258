package com.misavex.android.musicscore.ocap

import com.example.baselibrary.utils.xLog

/**
 * Stand-in for the ad-conversion (oCPA) reporting of the "gdt" channel: an ad service that is not
 * rebuilt here, so the action is only logged.
 */
object OCPAHttpClient {
    fun postOCPA(action: String) {
        xLog.d("OCPAHttpClient", "postOCPA: $action")
    }
}
