/*
 * Holds typed references to the dialog_fragment_set_psw layout under a ConstraintLayout root: a
 * Button, two MuseEditText fields, a link TextView and a title RadioButton. inflate inflates the
 * layout detached, adds it to the parent only on request and hands it to bind. bind looks up the
 * five views by ID in order and throws on the first one missing, so no field of a returned binding
 * is null.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.view.MuseEditText;

public final class DialogFragmentSetPswBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind requires the view it is given to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSetDialog;

  @NonNull
  public final MuseEditText confirmPswSetDialog;

  @NonNull
  public final TextView protocolLinkSetDialog;

  @NonNull
  public final MuseEditText pswSetDialog;

  @NonNull
  public final RadioButton titleSetDialog;

  private DialogFragmentSetPswBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSetDialog, @NonNull MuseEditText confirmPswSetDialog,
      @NonNull TextView protocolLinkSetDialog, @NonNull MuseEditText pswSetDialog,
      @NonNull RadioButton titleSetDialog) {
    this.rootView = rootView;
    this.btnSetDialog = btnSetDialog;
    this.confirmPswSetDialog = confirmPswSetDialog;
    this.protocolLinkSetDialog = protocolLinkSetDialog;
    this.pswSetDialog = pswSetDialog;
    this.titleSetDialog = titleSetDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSetPswBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSetPswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here. When attachToParent is true, the root
    // is added afterwards, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_set_psw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSetPswBinding bind(@NonNull View rootView) {
    // Keeps the ID under lookup, so it still names the missing view when control leaves the block.
    int id;
    // Any null lookup exits this block immediately, so views after the missing one are never
    // searched.
    missingId: {
      id = R.id.btn_set_dialog;
      Button btnSetDialog = rootView.findViewById(id);
      if (btnSetDialog == null) {
        break missingId;
      }

      id = R.id.confirm_psw_set_dialog;
      MuseEditText confirmPswSetDialog = rootView.findViewById(id);
      if (confirmPswSetDialog == null) {
        break missingId;
      }

      id = R.id.protocol_link_set_dialog;
      TextView protocolLinkSetDialog = rootView.findViewById(id);
      if (protocolLinkSetDialog == null) {
        break missingId;
      }

      id = R.id.psw_set_dialog;
      MuseEditText pswSetDialog = rootView.findViewById(id);
      if (pswSetDialog == null) {
        break missingId;
      }

      id = R.id.title_set_dialog;
      RadioButton titleSetDialog = rootView.findViewById(id);
      if (titleSetDialog == null) {
        break missingId;
      }

      // Reached only with all five views found. The root must be a ConstraintLayout or the cast
      // throws.
      return new DialogFragmentSetPswBinding((ConstraintLayout) rootView, btnSetDialog,
          confirmPswSetDialog, protocolLinkSetDialog, pswSetDialog, titleSetDialog);
    }
    // The message carries the full resource name. For example, a missing confirm field gives one
    // ending in id/confirm_psw_set_dialog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
