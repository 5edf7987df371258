/*
 * Wraps the dialog_show_jifen layout with a ConstraintLayout root, exposing two buttons, a close
 * image and a title text view. inflate builds the view tree and forwards it to bind. bind checks
 * the four IDs in order and constructs the binding only if all are found; the first absent one is
 * named in a NullPointerException.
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

public final class DialogShowJifenBinding implements ViewBinding {
  /**
   * Private and final; getRoot is the only way to reach it and returns the same instance on each
   * call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelMuseDialog;

  @NonNull
  public final ImageView closeDialog;

  @NonNull
  public final Button confirmMuseDialog;

  @NonNull
  public final TextView titleMuseDialog;

  private DialogShowJifenBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelMuseDialog, @NonNull ImageView closeDialog,
      @NonNull Button confirmMuseDialog, @NonNull TextView titleMuseDialog) {
    this.rootView = rootView;
    this.cancelMuseDialog = cancelMuseDialog;
    this.closeDialog = closeDialog;
    this.confirmMuseDialog = confirmMuseDialog;
    this.titleMuseDialog = titleMuseDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowJifenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): nothing is attached, and the root's layout_*
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowJifenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the new root. Attaching, when requested, is done by
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_show_jifen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowJifenBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.cancel_muse_dialog;
      Button cancelMuseDialog = rootView.findViewById(id);
      if (cancelMuseDialog == null) {
        break missingId;
      }

      // findViewById searches rootView and all its descendants, so close_dialog may be nested at
      // any depth.
      id = R.id.close_dialog;
      ImageView closeDialog = rootView.findViewById(id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.confirm_muse_dialog;
      Button confirmMuseDialog = rootView.findViewById(id);
      if (confirmMuseDialog == null) {
        break missingId;
      }

      id = R.id.title_muse_dialog;
      TextView titleMuseDialog = rootView.findViewById(id);
      if (titleMuseDialog == null) {
        break missingId;
      }

      // Only reached when all four lookups succeed, so every constructor argument is non-null.
      return new DialogShowJifenBinding((ConstraintLayout) rootView, cancelMuseDialog, closeDialog,
          confirmMuseDialog, titleMuseDialog);
    }
    // If cancel_muse_dialog and close_dialog are both absent, only cancel_muse_dialog is reported,
    // since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
