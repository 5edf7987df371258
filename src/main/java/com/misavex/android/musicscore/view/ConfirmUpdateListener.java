/*
 * Runs when the confirm button of a non-mandatory MuseUpdateDialog is clicked. With low storage it
 * closes the update dialog and opens a MuseDialog alert instead. Otherwise it swaps the button
 * area for the progress frame and starts the apk download. The downloader is kept on the dialog
 * through its static accessors, so later clicks and the dialog's own cancel action reuse the same
 * instance.
 */
package com.misavex.android.musicscore.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.ViewIds;
import com.misavex.android.musicscore.util.AppUtils;
import com.misavex.android.musicscore.util.UpdateDownloader;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

/**
 * Warns about low storage, or shows the progress and starts downloading the update.
 */
final class ConfirmUpdateListener<T> implements Consumer<Unit> {
  final View view;
  final MuseUpdateDialog dialog;

  ConfirmUpdateListener(View view, MuseUpdateDialog dialog) {
    this.view = view;
    this.dialog = dialog;
  }

  @Override public final void accept(Unit it) {
    // Dismissing the update dialog before the alert shows also ends its progress subscription,
    // through the dismiss listener set in setupContent.
    if (AppUtils.isStorageLow()) {
      this.dialog.dismiss();
      Context context = this.view.getContext();
      MuseDialog museDialog = new MuseDialog(context, R.layout.dialog_muse_alert_score);
      museDialog.setTitleRes(R.string.splash_hint);
      museDialog.setMessageRes(R.string.alert_storage_space_low);
      museDialog.setConfirmText(R.string.confirm);
      museDialog.show();
    } else {
      ConstraintLayout containerNormalUpdateDialog =
          this.dialog.findViewById(ViewIds.container_normal_update_dialog);
      containerNormalUpdateDialog.setVisibility(View.GONE);
      FrameLayout frameProgressDialogUpdate =
          this.dialog.findViewById(ViewIds.frame_progress_dialog_update);
      frameProgressDialogUpdate.setVisibility(View.VISIBLE);
      // Created lazily on the first confirm; a later confirm reuses the stored downloader instead
      // of creating another one.
      if (MuseUpdateDialog.getDownloader(this.dialog) == null) {
        Context context_1 = this.view.getContext();
        MuseUpdateDialog.setDownloader(this.dialog, new UpdateDownloader(context_1));
      }
      UpdateDownloader downloader = MuseUpdateDialog.getDownloader(this.dialog);
      if (downloader != null) {
        downloader.download(this.dialog.getUpdateInfo().getApk_url());
      }
    }
  }
}
