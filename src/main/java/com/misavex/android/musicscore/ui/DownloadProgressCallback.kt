package com.misavex.android.musicscore.ui

import android.widget.ProgressBar
import com.misavex.android.musicscore.ViewIds
import com.misavex.android.musicscore.util.bus.EventBus
import com.misavex.android.musicscore.view.MuseDialog

/**
 * Receives download progress events via the event bus; once the bar is full, further values
 * are shown offset by 100. The value 8848 runs the next step and closes the dialog.
 */
internal class DownloadProgressCallback(
  private val dialog: MuseDialog,
  private val activity: ScoreActivity
) : EventBus.BusObserver() {
  override fun onEvent(aLong: Any) {
    // Any Number is accepted and truncated to Int; other types throw ClassCastException.
    showProgress((aLong as Number).toInt())
  }

  fun showProgress(progressPercent: Int) {
    if (!dialog.isShowing) return
    // Zero is ignored, so it never resets the bar.
    if (progressPercent == 0) return
    // Checked before the bar, so this value is never shown as progress.
    if (progressPercent == 8848) {
      activity.getNextStep().invoke()
      dialog.dismiss()
    } else if (dialog.findViewById<ProgressBar>(ViewIds.progress_download_dialog)!!
            .progress >= 100
    ) {
      (dialog.findViewById<ProgressBar>(ViewIds.progress_download_dialog)
        ?: return).progress = progressPercent + 100
    } else {
      (dialog.findViewById<ProgressBar>(ViewIds.progress_download_dialog)
        ?: return).progress = progressPercent
    }
  }
}
