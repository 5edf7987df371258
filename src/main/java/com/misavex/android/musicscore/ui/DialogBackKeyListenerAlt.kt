package com.misavex.android.musicscore.ui

import android.content.DialogInterface
import android.view.KeyEvent

/** Consumes the back key so the dialog cannot be cancelled that way. */
internal object DialogBackKeyListenerAlt : DialogInterface.OnKeyListener {
  override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
    // Returning true consumes back; every other key is left unhandled.
    return keyCode == KeyEvent.KEYCODE_BACK
  }
}
