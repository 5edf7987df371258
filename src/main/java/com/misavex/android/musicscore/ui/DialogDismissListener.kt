package com.misavex.android.musicscore.ui

import android.content.DialogInterface
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

/** Hands a dismissed dialog to the event bus. */
internal object DialogDismissListener : DialogInterface.OnDismissListener {
  override fun onDismiss(dialog: DialogInterface?) {
    // Null is ignored; otherwise the dialog is unregistered from the bus.
    dialog?.let { MuseRxBus.get().unregister(it) }
  }
}
