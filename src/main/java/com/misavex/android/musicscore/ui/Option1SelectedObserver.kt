package com.misavex.android.musicscore.ui

import android.widget.CheckBox
import io.reactivex.functions.Consumer as c

/** Mutually excludes the other report options when option 1 is selected. */
internal class Option1SelectedObserver(
  private val rg2: CheckBox,
  private val rg3: CheckBox,
  private val rg4: CheckBox
) : c<Boolean> {
  override fun accept(aBoolean: Boolean) {
    // Only a true value clears the others; false leaves them as they are.
    if (aBoolean) {
      rg2.isChecked = false
      rg3.isChecked = false
      rg4.isChecked = false
    }
  }
}
