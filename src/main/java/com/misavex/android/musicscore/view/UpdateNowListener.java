/*
 * Click handler of the forced update button, choosing its action from the button's visible text.
 * While the text reads update_now, it either replaces the dialog with a low-storage MuseDialog
 * alert or hides itself and starts the apk download through the dialog's shared downloader. Any
 * other text, such as the install label set by MuseUpdateDialog at 100, makes the click call
 * cancel on the downloader.
 */
package com.misavex.android.musicscore.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.util.AppUtils;
import com.misavex.android.musicscore.util.UpdateDownloader;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

/**
 * Starts the download while the button reads "update now", otherwise hands the click
 * to the downloader.
 */
final class UpdateNowListener<T> implements Consumer<Unit> {
  final TextView textView;
  final MuseUpdateDialog dialog;

  UpdateNowListener(TextView textView, MuseUpdateDialog dialog) {
    this.textView = textView;
    this.dialog = dialog;
  }

  @Override public final void accept(Unit it) {
    String text = this.textView.getText().toString();
    String string = this.textView.getContext().getString(R.string.update_now);
    // The check compares against the localized string, so the label set in MuseUpdateDialog
    // decides which branch runs.
    if (text.equals(string)) {
      if (AppUtils.isStorageLow()) {
        this.dialog.dismiss();
        Context context = this.textView.getContext();
        MuseDialog museDialog = new MuseDialog(context, R.layout.dialog_muse_alert_score);
        museDialog.setTitleRes(R.string.splash_hint);
        museDialog.setMessageRes(R.string.alert_storage_space_low);
        museDialog.setConfirmText(R.string.confirm);
        museDialog.show();
      } else {
        // Hiding the button stops it from starting a second download; MuseUpdateDialog shows it
        // again when progress reaches 100.
        this.textView.setVisibility(View.GONE);
        // The downloader is created once and stored on the dialog, so later clicks in the else
        // branch reach the same instance.
        if (MuseUpdateDialog.getDownloader(this.dialog) == null) {
          Context context_1 = this.textView.getContext();
          MuseUpdateDialog.setDownloader(this.dialog, new UpdateDownloader(context_1));
        }
        UpdateDownloader downloader = MuseUpdateDialog.getDownloader(this.dialog);
        if (downloader != null) {
          downloader.download(this.dialog.getUpdateInfo().getApk_url());
        }
      }
    } else {
      UpdateDownloader downloader_1 = MuseUpdateDialog.getDownloader(this.dialog);
      if (downloader_1 != null) {
        downloader_1.cancel();
      }
    }
  }
}
