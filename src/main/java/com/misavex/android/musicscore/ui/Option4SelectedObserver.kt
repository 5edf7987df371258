package com.misavex.android.musicscore.ui

import android.widget.CheckBox
import io.reactivex.functions.Consumer as c

/** Mutually excludes the other report options when option 4 is selected. */
internal class Option4SelectedObserver(
  private val rg2: CheckBox,
  private val rg3: CheckBox,
  private val rg1: CheckBox
) : c<Boolean> {
  override fun accept(aBoolean: Boolean) {
    // Only a true value clears the other options; false is ignored.
    if (aBoolean) {
      rg2.isChecked = false
      rg3.isChecked = false
      rg1.isChecked = false
    }
  }
}
