/*
 * Holds the views of the dialog_update layout: a LinearLayout root containing an image, three
 * buttons, a scroll view, a progress bar and three text views. Inflating a new tree and binding an
 * existing root both end in bind. bind resolves the nine ids in a fixed order and builds the
 * holder only once all of them are found. The fields are final and public, so callers read the
 * views directly for the life of that view tree.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bannerDialogUpdate;

  @NonNull
  public final Button btnCancle;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnInstallApk;

  @NonNull
  public final ScrollView scrollInfo;

  @NonNull
  public final ProgressBar updateDownloadProgress;

  @NonNull
  public final TextView updateInfo;

  @NonNull
  public final TextView updateSubtitle;

  @NonNull
  public final TextView updateTitle;

  /**
   * Private, so bind is the only way to get an instance and no field can be null.
   */
  private DialogUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bannerDialogUpdate, @NonNull Button btnCancle, @NonNull Button btnConfirm,
      @NonNull Button btnInstallApk, @NonNull ScrollView scrollInfo,
      @NonNull ProgressBar updateDownloadProgress, @NonNull TextView updateInfo,
      @NonNull TextView updateSubtitle, @NonNull TextView updateTitle) {
    this.rootView = rootView;
    this.bannerDialogUpdate = bannerDialogUpdate;
    this.btnCancle = btnCancle;
    this.btnConfirm = btnConfirm;
    this.btnInstallApk = btnInstallApk;
    this.scrollInfo = scrollInfo;
    this.updateDownloadProgress = updateDownloadProgress;
    this.updateInfo = updateInfo;
    this.updateSubtitle = updateSubtitle;
    this.updateTitle = updateTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for building a root that is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches the root itself; the parent only supplies
    // layout params, and attaching happens in the branch below.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    // Needs a non-null parent when attachToParent is true; with the null parent from the short
    // overload, this branch is never taken.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id still set to that view's id. Example: if both
    // btn_confirm and update_info are missing, the break comes at btn_confirm, the third lookup,
    // so only btn_confirm is reported.
    missingId: {
      id = R.id.banner_dialog_update;
      ImageView bannerDialogUpdate = rootView.findViewById(id);
      if (bannerDialogUpdate == null) {
        break missingId;
      }

      id = R.id.btn_cancle;
      Button btnCancle = rootView.findViewById(id);
      if (btnCancle == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_install_apk;
      Button btnInstallApk = rootView.findViewById(id);
      if (btnInstallApk == null) {
        break missingId;
      }

      id = R.id.scroll_info;
      ScrollView scrollInfo = rootView.findViewById(id);
      if (scrollInfo == null) {
        break missingId;
      }

      id = R.id.update_download_progress;
      ProgressBar updateDownloadProgress = rootView.findViewById(id);
      if (updateDownloadProgress == null) {
        break missingId;
      }

      id = R.id.update_info;
      TextView updateInfo = rootView.findViewById(id);
      if (updateInfo == null) {
        break missingId;
      }

      id = R.id.update_subtitle;
      TextView updateSubtitle = rootView.findViewById(id);
      if (updateSubtitle == null) {
        break missingId;
      }

      id = R.id.update_title;
      TextView updateTitle = rootView.findViewById(id);
      if (updateTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not a LinearLayout, even though
      // all nine views were found.
      return new DialogUpdateBinding((LinearLayout) rootView, bannerDialogUpdate, btnCancle,
          btnConfirm, btnInstallApk, scrollInfo, updateDownloadProgress, updateInfo,
          updateSubtitle, updateTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
