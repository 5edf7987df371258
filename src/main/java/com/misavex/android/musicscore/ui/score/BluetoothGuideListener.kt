/*
 * Guide listener whose show and remove callbacks both do nothing, so attaching it adds no
 * behavior.
 */
package com.misavex.android.musicscore.ui.score

import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener

class BluetoothGuideListener : OnGuideChangedListener {
    override fun onRemoved(controller: Controller?) {
    }

    override fun onShowed(controller: Controller?) {
    }
}
