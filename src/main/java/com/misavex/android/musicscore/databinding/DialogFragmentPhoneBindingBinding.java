/*
 * Holds typed references to the dialog_fragment_phone_binding layout under a ConstraintLayout
 * root: a Button, two MuseEditText fields, a link TextView and a title RadioButton. inflate
 * inflates the layout without attaching it, adds the root to the parent only when asked and then
 * calls bind. bind resolves the five views by ID in a fixed order and throws on the first that is
 * absent, so a returned binding has every field set.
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

public final class DialogFragmentPhoneBindingBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts its argument to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBindingDialog;

  @NonNull
  public final MuseEditText codeBindingDialog;

  @NonNull
  public final MuseEditText phoneBindingDialog;

  @NonNull
  public final TextView protocolLinkBindingDialog;

  @NonNull
  public final RadioButton titleBindingDialog;

  private DialogFragmentPhoneBindingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBindingDialog, @NonNull MuseEditText codeBindingDialog,
      @NonNull MuseEditText phoneBindingDialog, @NonNull TextView protocolLinkBindingDialog,
      @NonNull RadioButton titleBindingDialog) {
    this.rootView = rootView;
    this.btnBindingDialog = btnBindingDialog;
    this.codeBindingDialog = codeBindingDialog;
    this.phoneBindingDialog = phoneBindingDialog;
    this.protocolLinkBindingDialog = protocolLinkBindingDialog;
    this.titleBindingDialog = titleBindingDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPhoneBindingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPhoneBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params. When attachToParent
    // is true, the root is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_fragment_phone_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPhoneBindingBinding bind(@NonNull View rootView) {
    // Records each ID before its lookup, so the value left here after a break names the missing
    // view.
    int id;
    // A null lookup breaks out of this block at once, skipping the remaining lookups; the block
    // otherwise ends by returning.
    missingId: {
      id = R.id.btn_binding_dialog;
      Button btnBindingDialog = rootView.findViewById(id);
      if (btnBindingDialog == null) {
        break missingId;
      }

      id = R.id.code_binding_dialog;
      MuseEditText codeBindingDialog = rootView.findViewById(id);
      if (codeBindingDialog == null) {
        break missingId;
      }

      id = R.id.phone_binding_dialog;
      MuseEditText phoneBindingDialog = rootView.findViewById(id);
      if (phoneBindingDialog == null) {
        break missingId;
      }

      id = R.id.protocol_link_binding_dialog;
      TextView protocolLinkBindingDialog = rootView.findViewById(id);
      if (protocolLinkBindingDialog == null) {
        break missingId;
      }

      id = R.id.title_binding_dialog;
      RadioButton titleBindingDialog = rootView.findViewById(id);
      if (titleBindingDialog == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new DialogFragmentPhoneBindingBinding((ConstraintLayout) rootView, btnBindingDialog,
          codeBindingDialog, phoneBindingDialog, protocolLinkBindingDialog, titleBindingDialog);
    }
    // getResourceName gives the package:type/entry form. For example, a missing phone field yields
    // a message ending in id/phone_binding_dialog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
