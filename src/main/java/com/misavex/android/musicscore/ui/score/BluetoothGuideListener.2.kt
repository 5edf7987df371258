/*
 * Receives the guide's shown and removed callbacks and ignores both, so attaching it adds no
 * behaviour.
 */
package com.misavex.android.musicscore.ui.score

import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener

/**
 * 蓝牙引导界面监听
 */
internal class BluetoothGuideListener : OnGuideChangedListener {
    override fun onShowed(controller: Controller?) {
    }

    override fun onRemoved(controller: Controller?) {
    }

}
