package com.misavex.android.musicscore.ui

/** Action that does nothing. */
internal object NoOpActionAlt : () -> Unit {
  fun doNothing() {
    // Do nothing
  }

  /**
   * Calling this returns Unit with no side effects.
   */
  override fun invoke() = doNothing()
}
