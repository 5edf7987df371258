/*
 * Reacts to the guide overlay's lifecycle: nothing happens when it is shown, and removing it
 * triggers a follow-up toast.
 */
package com.misavex.android.musicscore.ui.score

import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.misavex.android.musicscore.ui.login.guideToast

/**
 * 引导界面监听
 */
internal class GuideViewListener : OnGuideChangedListener {

    override fun onShowed(controller: Controller?) {

    }

    override fun onRemoved(controller: Controller?) {
        // Runs only on removal, so the toast follows the guide being dismissed rather than its
        // appearance.
        guideToast(5)
    }
}
