/*
 * Bus callback for a failed download: it closes the given dialog and shows a failure toast,
 * ignoring the received integer.
 */
package com.misavex.android.musicscore.ui.score

import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.showTextToast

class DownloadFailedCallback(private val dialog: CommonDialog) : MuseRxBus.Callback<Int>(){
    override fun onReceive(t: Int) {
        dialog.dismiss()
        showTextToast("下载失败，请重试。")
    }

}
