/*
 * Click handler for a MuseDialog cancel view: it closes the dialog, then reports the click to the
 * cancel listener stored on that dialog.
 */
package com.misavex.android.musicscore.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * dismiss dialog and invoke cancel listener while cancel text view clicked
 */
final class CancelClickListener implements View.OnClickListener {
  final TextView textView;
  final MuseDialog dialog;

  CancelClickListener(TextView textView, MuseDialog dialog) {
    this.textView = textView;
    this.dialog = dialog;
  }

  @Override public final void onClick(View it) {
    // The dialog is dismissed before the listener runs. With no listener set, the click is just a
    // dismiss. The view's id is passed as the which argument.
    dialog.dismiss();
    DialogInterface.OnClickListener cancelListener =
        MuseDialog.getCancelListener(this.dialog);
    if (cancelListener != null) {
      cancelListener.onClick(this.dialog, textView.getId());
    }
  }
}
