/*
 * Does nothing when a guide is shown; once the guide is removed, it calls guideToast with argument
 * 3.
 */
package com.misavex.android.musicscore.ui.score

import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.misavex.android.musicscore.ui.login.guideToast

class GuideToastListenerAlt : OnGuideChangedListener {
    override fun onShowed(controller: Controller?) {

    }

    override fun onRemoved(controller: Controller?) {
        guideToast(3)
    }
}
