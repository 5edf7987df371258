/*
 * Click handler for a MuseDialog confirm view that passes the click to the dialog's confirm
 * listener, with the view's id as the which argument.
 */
package com.misavex.android.musicscore.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * invoke confirm listener while confirm text view clicked, without dismissing the dialog
 */
final class ConfirmClickListener implements View.OnClickListener {
  final TextView textView;
  final MuseDialog dialog;

  ConfirmClickListener(TextView textView, MuseDialog dialog) {
    this.textView = textView;
    this.dialog = dialog;
  }

  @Override public final void onClick(View it) {
    // The dialog stays open, so a listener that wants it closed must dismiss it; with no listener
    // set the click does nothing.
    DialogInterface.OnClickListener confirmListener =
        MuseDialog.getConfirmListener(this.dialog);
    if (confirmListener != null) {
      confirmListener.onClick(this.dialog, textView.getId());
    }
  }
}
