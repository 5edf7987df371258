/*
 * Update prompt whose content is built in onCreate by setupContent from an UpdateBean. An
 * is_mandatory() of 1 selects a forced layout with one update-now button driven by
 * UpdateNowListener. Any other value shows the normal confirm, cancel and version area, with
 * ConfirmUpdateListener on confirm. Those listeners create the UpdateDownloader lazily and store
 * it here. Progress arrives as DOWNLOAD_PROGRESS events on the main thread and fills the bar until
 * 100 reveals the install button. The EventBus subscription ends at 100 or on dismiss.
 */
package com.misavex.android.musicscore.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jakewharton.rxbinding3.view.RxView;
import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.ViewIds;
import com.misavex.android.musicscore.bean.UpdateBean;
import com.misavex.android.musicscore.util.UpdateDownloader;
import com.misavex.android.musicscore.util.bus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Dialog announcing an app update; downloads the new apk and shows the progress.
 */
public final class MuseUpdateDialog extends Dialog {

  /**
   * Null until a listener starts the first download; shared by UpdateNowListener,
   * ConfirmUpdateListener and the install button's cancel action.
   */
  private UpdateDownloader downloader;
  private final UpdateBean updateInfo;

  public MuseUpdateDialog(Context context, UpdateBean res) {
    super(context, R.style.MuseClearDialogTheme);
    this.updateInfo = res;
  }

  public static UpdateDownloader getDownloader(MuseUpdateDialog dialog) {
    return dialog.downloader;
  }

  public static void setDownloader(MuseUpdateDialog dialog, UpdateDownloader downloader) {
    dialog.downloader = downloader;
  }

  public UpdateBean getUpdateInfo() {
    return updateInfo;
  }

  @SuppressLint("CheckResult")
  public void setupContent() {
    // Only the value 1 counts as mandatory, and a mandatory update cannot be cancelled with back.
    setCancelable(updateInfo.is_mandatory() != 1);
    setContentView(R.layout.dialog_update);
    // Unsubscribing on dismiss keeps progress events away from a closed dialog, including the
    // dismiss done before the low-storage alert.
    setOnDismissListener(new OnDismissListener() {

      @Override
      public final void onDismiss(DialogInterface it) {
        EventBus.getInstance().unsubscribe(MuseUpdateDialog.this);
      }
    });
    Window window = getWindow();
    if (window != null) {
      View root = window.getDecorView().findViewById(android.R.id.content);
      TextView sizeDialogUpdate = findViewById(ViewIds.size_dialog_update);
      sizeDialogUpdate.setText(root.getContext()
          .getString(R.string.update_size, updateInfo.getSize()));
      // Numbers each content line from 1: ['Faster loading', 'New theme'] gives '1. Faster
      // loading' and '2. New theme', each followed by a newline.
      StringBuilder sb = new StringBuilder();
      int index = 0;
      for (String content : updateInfo.getContent()) {
        index++;
        sb.append(index);
        sb.append(". ");
        sb.append(content);
        sb.append("\n");
      }
      String description = sb.toString();
      TextView descriptionDialogUpdate = findViewById(ViewIds.description_dialog_update);
      // ScrollingMovementMethod lets a long list scroll inside the text view.
      descriptionDialogUpdate.setMovementMethod(ScrollingMovementMethod.getInstance());
      descriptionDialogUpdate.setText(description);
      if (updateInfo.is_mandatory() != 1) {
        TextView btnInstallDialogUpdate = findViewById(ViewIds.btn_install_dialog_update);
        // The install button starts hidden and only becomes visible when progress reaches 100; its
        // click then cancels the downloader if one exists.
        btnInstallDialogUpdate.setVisibility(View.GONE);
        ConstraintLayout containerNormalUpdateDialog =
            findViewById(ViewIds.container_normal_update_dialog);
        containerNormalUpdateDialog.setVisibility(View.VISIBLE);
        TextView btnInstallDialogUpdate_1 = findViewById(ViewIds.btn_install_dialog_update);
        RxView.a(btnInstallDialogUpdate_1)
            .s(200L, TimeUnit.MILLISECONDS)
            .o(new Consumer<Unit>() {

              @Override
              public final void accept(Unit it) {
                if (downloader != null) {
                  downloader.cancel();
                }
              }
            });
        TextView confirmDialogUpdate = findViewById(ViewIds.confirm_dialog_update);
        // Confirm is handed to ConfirmUpdateListener, which either shows the progress frame and
        // starts the download or opens the low-storage alert.
        RxView.a(confirmDialogUpdate)
            .s(200L, TimeUnit.MILLISECONDS)
            .o(new ConfirmUpdateListener<>(root, this));
        TextView cancelDialogUpdate = findViewById(ViewIds.cancel_dialog_update);
        RxView.a(cancelDialogUpdate)
            .s(200L, TimeUnit.MILLISECONDS)
            .o(new Consumer<Unit>() {

              @Override
              public final void accept(Unit it) {
                dismiss();
              }
            });
        TextView versionDialogUpdate = findViewById(ViewIds.version_dialog_update);
        versionDialogUpdate.setText(root.getContext()
            .getString(R.string.confirm_update_version, updateInfo.getVersion_name()));
      } else {
        ConstraintLayout containerNormalUpdateDialog =
            findViewById(ViewIds.container_normal_update_dialog);
        // The forced path hides the normal area. The install button doubles as update-now, and its
        // current text decides what UpdateNowListener does.
        containerNormalUpdateDialog.setVisibility(View.GONE);
        TextView btnInstallDialogUpdate = findViewById(ViewIds.btn_install_dialog_update);
        btnInstallDialogUpdate.setText(btnInstallDialogUpdate.getContext()
            .getString(R.string.update_now));
        btnInstallDialogUpdate.setVisibility(View.VISIBLE);
        RxView.a(btnInstallDialogUpdate)
            .s(200L, TimeUnit.MILLISECONDS)
            .o(new UpdateNowListener<>(btnInstallDialogUpdate, this));
        TextView versionDialogUpdate = findViewById(ViewIds.version_dialog_update);
        versionDialogUpdate.setText(root.getContext()
            .getString(R.string.content_force_update, updateInfo.getVersion_name()));
      }
      // This dialog is the subscriber, matching both unsubscribe calls. Events are delivered on
      // the Android main thread, so the views are updated directly.
      EventBus.getInstance().subscribe(this, "DOWNLOAD_PROGRESS", AndroidSchedulers.mainThread(),
          new EventBus.BusObserver<Long>() {

            @Override
            public void onEvent(Long value) {
              onProgress(value);
            }

            public void onProgress(long progress) {
              ProgressBar progressDialogUpdate =
                  MuseUpdateDialog.this.findViewById(ViewIds.progress_dialog_update);
              // The Long is narrowed to int for the ProgressBar. Only a value exactly equal to 100
              // finishes: 99 then 100 ends the subscription and relabels the install button.
              progressDialogUpdate.setProgress((int) progress);
              if (progress == 100) {
                EventBus.getInstance().unsubscribe(MuseUpdateDialog.this);
                TextView btnInstallDialogUpdate =
                    MuseUpdateDialog.this.findViewById(ViewIds.btn_install_dialog_update);
                btnInstallDialogUpdate.setVisibility(View.VISIBLE);
                ((TextView) MuseUpdateDialog.this.findViewById(ViewIds.btn_install_dialog_update))
                    .setText(R.string.install);
              }
            }
          });
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Content is built after super.onCreate, on first show, so updateInfo must be complete before
    // show() is called.
    setupContent();
  }
}
