/*
 * Bus callback that mirrors download progress onto the dialog's progress bar and finishes the step
 * when the completion value arrives.
 */
package com.misavex.android.musicscore.ui.score

import android.widget.ProgressBar

import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

class DownloadProgressCallback(private val dialog: CommonDialog, private val activity: ScoreActivity) : MuseRxBus.Callback<Int>() {
    override fun onReceive(t: Int) {
        // Nothing happens while the dialog is hidden or when the value is 0.
        if (!dialog.isShowing) {

        } else if (t == 0) {

        } else if (t == 8848) {
            activity.nextStep()
            dialog.dismiss()
        } else {
            // Example: once the bar reads 100, a value of 30 sets it to 130; below 100, the same
            // 30 sets it to 30.
            if (dialog.findViewById<ProgressBar>(R.id.progress_download_dialog).progress >= 100) {
                // Once the bar has reached 100, further progress is offset by 100
                dialog.findViewById<ProgressBar>(R.id.progress_download_dialog)?.progress = t + 100
            } else {
                dialog.findViewById<ProgressBar>(R.id.progress_download_dialog)?.progress = t
            }
        }
    }

}
