/*
 * Binds the dialog_mnc_ui_img_score layout, a ConstraintLayout root holding a cancel button, a
 * confirm button, an image, a message text and one view typed only as View. inflate produces the
 * tree and bind resolves the five ids in order. bind returns the binding only when all five are
 * present, and otherwise throws with the resource name of the first missing id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class DialogMncUiImgScoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelMuseDialog;

  @NonNull
  public final Button confirmMuseDialog;

  @NonNull
  public final ImageView imgMuseDialog;

  @NonNull
  public final TextView msgMuseDialog;

  /**
   * Typed as plain View, so any widget class under view2 is accepted and this lookup can fail only
   * by absence, never by type.
   */
  @NonNull
  public final View view2;

  private DialogMncUiImgScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelMuseDialog, @NonNull Button confirmMuseDialog,
      @NonNull ImageView imgMuseDialog, @NonNull TextView msgMuseDialog, @NonNull View view2) {
    this.rootView = rootView;
    this.cancelMuseDialog = cancelMuseDialog;
    this.confirmMuseDialog = confirmMuseDialog;
    this.imgMuseDialog = imgMuseDialog;
    this.msgMuseDialog = msgMuseDialog;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMncUiImgScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMncUiImgScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind receives the layout root; the parent only decides the
    // root's layout params.
    View root = inflater.inflate(R.layout.dialog_mnc_ui_img_score, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMncUiImgScoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The cancel, confirm and message ids are shared with other dialog layouts; the search is
      // scoped to rootView, so only this tree's views are found.
      id = R.id.cancel_muse_dialog;
      Button cancelMuseDialog = rootView.findViewById(id);
      if (cancelMuseDialog == null) {
        break missingId;
      }

      id = R.id.confirm_muse_dialog;
      Button confirmMuseDialog = rootView.findViewById(id);
      if (confirmMuseDialog == null) {
        break missingId;
      }

      id = R.id.img_muse_dialog;
      ImageView imgMuseDialog = rootView.findViewById(id);
      if (imgMuseDialog == null) {
        break missingId;
      }

      id = R.id.msg_muse_dialog;
      TextView msgMuseDialog = rootView.findViewById(id);
      if (msgMuseDialog == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new DialogMncUiImgScoreBinding((ConstraintLayout) rootView, cancelMuseDialog,
          confirmMuseDialog, imgMuseDialog, msgMuseDialog, view2);
    }
    // With img_muse_dialog and view2 both missing, the message names img_muse_dialog, the third id
    // checked, and view2 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
