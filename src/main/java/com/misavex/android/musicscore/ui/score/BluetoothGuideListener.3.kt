/*
 * Implements the guide library's shown and removed callbacks, leaving both empty so guide changes
 * trigger nothing.
 */
package com.misavex.android.musicscore.ui.score

import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener

class BluetoothGuideListener : OnGuideChangedListener {
    override fun onShowed(controller: Controller?) {

    }

    override fun onRemoved(controller: Controller?) {
    }
}
