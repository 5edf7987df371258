package com.misavex.android.musicscore.ui

/** Action that does nothing. */
internal object NoOpAction : () -> Unit {
  fun doNothing() {
    // Do nothing
  }

  /**
   * invoke delegates to doNothing, so calling this has no effect.
   */
  override fun invoke() = doNothing()
}
