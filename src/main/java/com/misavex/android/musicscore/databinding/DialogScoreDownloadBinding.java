/*
 * Wraps the dialog_score_download layout, a FrameLayout holding one ProgressBar, and exposes that
 * bar once bind has found it by ID. Both inflate overloads end in bind, which either returns the
 * binding or throws naming the missing ID.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class DialogScoreDownloadBinding implements ViewBinding {
  /**
   * The root as the FrameLayout that bind casts to; getRoot hands it back without further checks.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressDownloadDialog;

  private DialogScoreDownloadBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressDownloadDialog) {
    this.rootView = rootView;
    this.progressDownloadDialog = progressDownloadDialog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScoreDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScoreDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the new root, not the parent. The addView below then
    // attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_score_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScoreDownloadBinding bind(@NonNull View rootView) {
    // Looks up the required view; if it is missing, breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.progress_download_dialog;
      ProgressBar progressDownloadDialog = rootView.findViewById(id);
      if (progressDownloadDialog == null) {
        break missingId;
      }

      // With a single required view there is only one break path; a root that is not a FrameLayout
      // throws ClassCastException here instead.
      return new DialogScoreDownloadBinding((FrameLayout) rootView, progressDownloadDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
