/*
 * Guide listener that calls guideToast with 4 once the guide is removed; showing the guide
 * triggers nothing.
 */
package com.misavex.android.musicscore.ui.score

import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.misavex.android.musicscore.ui.login.guideToast

class GuideToastListener: OnGuideChangedListener {
    override fun onRemoved(controller: Controller?) {
        guideToast(4)
    }

    override fun onShowed(controller: Controller?) {

    }
}
