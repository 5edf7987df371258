/*
 * Listener handed to the QQ share call: an error shows the unknown_error toast, while completion
 * and cancellation do nothing.
 */
package com.misavex.android.musicscore.ui.fragment

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.util.AppUtils

class QqShareListener : IUiListener {
    override fun onComplete(response: Any?) {}
    
    override fun onError(error: UiError) {
        AppUtils.showToast(R.string.unknown_error)
    }
    
    override fun onCancel() {}
}
