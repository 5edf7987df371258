/*
 * Binds the dialog_mnc_ui_progress_score layout, a ConstraintLayout root with a progress bar and a
 * title text. inflate builds the tree and bind checks both ids, returning the binding or throwing
 * with the first missing one.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class DialogMncUiProgressScoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressMuseDialog;

  @NonNull
  public final TextView titleMuseDialog;

  private DialogMncUiProgressScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressMuseDialog, @NonNull TextView titleMuseDialog) {
    this.rootView = rootView;
    this.progressMuseDialog = progressMuseDialog;
    this.titleMuseDialog = titleMuseDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMncUiProgressScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMncUiProgressScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.dialog_mnc_ui_progress_score, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMncUiProgressScoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.progress_muse_dialog;
      // Checked first, so if both views are absent the error names progress_muse_dialog and not
      // title_muse_dialog.
      ProgressBar progressMuseDialog = rootView.findViewById(id);
      if (progressMuseDialog == null) {
        break missingId;
      }

      id = R.id.title_muse_dialog;
      TextView titleMuseDialog = rootView.findViewById(id);
      if (titleMuseDialog == null) {
        break missingId;
      }

      // The cast requires the tree's root itself to be a ConstraintLayout.
      return new DialogMncUiProgressScoreBinding((ConstraintLayout) rootView, progressMuseDialog,
          titleMuseDialog);
    }
    // The message carries the full resource name of the absent id, looked up from the root view's
    // own resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
