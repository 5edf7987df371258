package com.misavex.android.musicscore.ui

/** Shows the count-down dialog on the UI thread. */
internal class UiStartRunnable(private val emitter: CountdownEmitter) : Runnable {
  /**
   * Posted through runOnUiThread because the dialog must be shown on the main thread.
   */
  override fun run() = emitter.activity.showCountDownDialog()
}
