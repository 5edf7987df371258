/*
 * Holds typed references to the dialog_fragment_find_psw layout: one button, four MuseEditText
 * fields, a link TextView and a title RadioButton, all under a ScrollView root. inflate always
 * inflates without attaching, adds the root to the parent only when asked, and then hands it to
 * bind. bind looks up each view by ID in a fixed order and throws on the first one it cannot find,
 * so it never returns a binding with a null view.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.view.MuseEditText;

public final class DialogFragmentFindPswBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnFindDialog;

  @NonNull
  public final MuseEditText codeFindDialog;

  @NonNull
  public final MuseEditText confirmNewPswFindDialog;

  @NonNull
  public final MuseEditText newPswFindDialog;

  @NonNull
  public final MuseEditText phoneFindDialog;

  @NonNull
  public final TextView protocolLinkFindDialog;

  @NonNull
  public final RadioButton titleFindDialog;

  private DialogFragmentFindPswBinding(@NonNull ScrollView rootView, @NonNull Button btnFindDialog,
      @NonNull MuseEditText codeFindDialog, @NonNull MuseEditText confirmNewPswFindDialog,
      @NonNull MuseEditText newPswFindDialog, @NonNull MuseEditText phoneFindDialog,
      @NonNull TextView protocolLinkFindDialog, @NonNull RadioButton titleFindDialog) {
    this.rootView = rootView;
    this.btnFindDialog = btnFindDialog;
    this.codeFindDialog = codeFindDialog;
    this.confirmNewPswFindDialog = confirmNewPswFindDialog;
    this.newPswFindDialog = newPswFindDialog;
    this.phoneFindDialog = phoneFindDialog;
    this.protocolLinkFindDialog = protocolLinkFindDialog;
    this.titleFindDialog = titleFindDialog;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentFindPswBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentFindPswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply the root's layout params
    // without adding the root to it. The root is added below only when attachToParent is true, and
    // in that case parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_fragment_find_psw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentFindPswBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup, so after a break it still names the view that was
    // missing.
    int id;
    // Breaking out of this labeled block is the only way to reach the exception at its end. Each
    // null lookup takes that exit at once, so later views are not searched.
    missingId: {
      id = R.id.btn_find_dialog;
      Button btnFindDialog = rootView.findViewById(id);
      if (btnFindDialog == null) {
        break missingId;
      }

      id = R.id.code_find_dialog;
      MuseEditText codeFindDialog = rootView.findViewById(id);
      if (codeFindDialog == null) {
        break missingId;
      }

      id = R.id.confirm_new_psw_find_dialog;
      MuseEditText confirmNewPswFindDialog = rootView.findViewById(id);
      if (confirmNewPswFindDialog == null) {
        break missingId;
      }

      id = R.id.new_psw_find_dialog;
      MuseEditText newPswFindDialog = rootView.findViewById(id);
      if (newPswFindDialog == null) {
        break missingId;
      }

      id = R.id.phone_find_dialog;
      MuseEditText phoneFindDialog = rootView.findViewById(id);
      if (phoneFindDialog == null) {
        break missingId;
      }

      id = R.id.protocol_link_find_dialog;
      TextView protocolLinkFindDialog = rootView.findViewById(id);
      if (protocolLinkFindDialog == null) {
        break missingId;
      }

      id = R.id.title_find_dialog;
      RadioButton titleFindDialog = rootView.findViewById(id);
      if (titleFindDialog == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if
      // rootView is not a ScrollView.
      return new DialogFragmentFindPswBinding((ScrollView) rootView, btnFindDialog, codeFindDialog,
          confirmNewPswFindDialog, newPswFindDialog, phoneFindDialog, protocolLinkFindDialog,
          titleFindDialog);
    }
    // getResourceName returns the full package:type/entry form. For example, a missing code field
    // yields a message ending in id/code_find_dialog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
