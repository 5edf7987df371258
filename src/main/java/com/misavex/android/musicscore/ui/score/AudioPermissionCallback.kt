/*
 * When the bus delivers true, starts the activity's service, then clicks the start button after a
 * one-second delay; false is ignored.
 */
package com.misavex.android.musicscore.ui.score

import com.misavex.android.musicscore.util.rxbus.MuseRxBus

class AudioPermissionCallback(private val activity: XmlScoreActivity) : MuseRxBus.Callback<Boolean>() {
    override fun onReceive(t: Boolean) {
        if (t) {
            activity.initService()
            activity.binding.startGogogo.postDelayed({ activity.binding.startGogogo.performClick() }, 1000)
        }
    }
}
