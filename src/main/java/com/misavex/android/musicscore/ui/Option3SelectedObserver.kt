package com.misavex.android.musicscore.ui

import android.widget.CheckBox
import io.reactivex.functions.Consumer as c

/** Mutually excludes the other report options when option 3 is selected. */
internal class Option3SelectedObserver(
  private val rg2: CheckBox,
  private val rg1: CheckBox,
  private val rg4: CheckBox
) : c<Boolean> {
  override fun accept(aBoolean: Boolean) {
    // Only true clears the other three; false changes nothing.
    if (aBoolean) {
      rg2.isChecked = false
      rg1.isChecked = false
      rg4.isChecked = false
    }
  }
}
