package com.misavex.android.musicscore.ui

import android.widget.CheckBox
import io.reactivex.functions.Consumer as c

/** Mutually excludes the other report options when option 2 is selected. */
internal class Option2SelectedObserver(
  private val rg1: CheckBox,
  private val rg3: CheckBox,
  private val rg4: CheckBox
) : c<Boolean> {
  override fun accept(aBoolean: Boolean) {
    // Unchecking option 2 leaves the others unchanged; only true clears them.
    if (aBoolean) {
      rg1.isChecked = false
      rg3.isChecked = false
      rg4.isChecked = false
    }
  }
}
