/*
 * Wraps the dialog_share_score layout, rooted in a ConstraintLayout, and exposes a close image
 * plus three text views, two of them share_to_bbchat and share_to_wechat. inflate produces the
 * tree and hands it to bind. bind finds the four IDs in order and builds the binding only when all
 * are present; otherwise it throws with the first missing ID.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class DialogShareScoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeDialog;

  @NonNull
  public final TextView shareToBbchat;

  @NonNull
  public final TextView shareToWechat;

  @NonNull
  public final TextView titleMuseDialog;

  /**
   * Private, so every instance passes through bind's null checks before these assignments run.
   */
  private DialogShareScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeDialog, @NonNull TextView shareToBbchat,
      @NonNull TextView shareToWechat, @NonNull TextView titleMuseDialog) {
    this.rootView = rootView;
    this.closeDialog = closeDialog;
    this.shareToBbchat = shareToBbchat;
    this.shareToWechat = shareToWechat;
    this.titleMuseDialog = titleMuseDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and its layout_* attributes are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the inflated root itself; the addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_share_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareScoreBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.close_dialog;
      // An ImageView is expected here; a view with close_dialog of another type throws
      // ClassCastException instead of reporting a missing ID.
      ImageView closeDialog = rootView.findViewById(id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.share_to_bbchat;
      TextView shareToBbchat = rootView.findViewById(id);
      if (shareToBbchat == null) {
        break missingId;
      }

      id = R.id.share_to_wechat;
      TextView shareToWechat = rootView.findViewById(id);
      if (shareToWechat == null) {
        break missingId;
      }

      id = R.id.title_muse_dialog;
      TextView titleMuseDialog = rootView.findViewById(id);
      if (titleMuseDialog == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout, for example a
      // child view of this layout passed by mistake.
      return new DialogShareScoreBinding((ConstraintLayout) rootView, closeDialog, shareToBbchat,
          shareToWechat, titleMuseDialog);
    }
    // getResourceName turns the int ID into its full resource name, so a missing title_muse_dialog
    // is reported as a name ending in id/title_muse_dialog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
