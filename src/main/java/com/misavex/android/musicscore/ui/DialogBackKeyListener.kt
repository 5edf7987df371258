package com.misavex.android.musicscore.ui

import android.content.DialogInterface
import android.view.KeyEvent

/** Consumes the back key so the dialog cannot be cancelled that way. */
internal object DialogBackKeyListener : DialogInterface.OnKeyListener {
  override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
    // True only for back, so other keys still reach the dialog.
    return keyCode == KeyEvent.KEYCODE_BACK
  }
}
