/*
 * Handles QQ share callbacks by showing an unknown-error toast on error and ignoring completion,
 * warnings and cancellation.
 */
package com.misavex.android.musicscore.ui.fragment

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.util.showTextToast

class QqShareListener : IUiListener {
    override fun onComplete(response: Any?) {}
    override fun onError(uiError: UiError?) {
        showTextToast(R.string.unknown_error)
    }
    override fun onWarning(code: Int) {}

    override fun onCancel() {}
}
