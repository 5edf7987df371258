/*
 * Holds typed references to the twelve views of the dialog_fragment_login layout under a
 * ScrollView root: a CheckBox, a RadioGroup, two RadioButtons, a Button, two ImageButtons, two
 * MuseEditText fields and four TextViews. inflate inflates the layout detached, attaches it to the
 * parent only on request and then calls bind. bind finds each view by ID in field order and throws
 * on the first absent one, so a binding exists only when all twelve views are present.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.view.MuseEditText;

public final class DialogFragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox boxPrivacy;

  @NonNull
  public final RadioButton btnCodeLoginDialog;

  @NonNull
  public final Button btnLoginMainDialog;

  @NonNull
  public final RadioButton btnPswLoginDialog;

  @NonNull
  public final ImageButton doLoginQq;

  @NonNull
  public final ImageButton doLoginWeChat;

  @NonNull
  public final MuseEditText editTextCodeDialog;

  @NonNull
  public final MuseEditText editTextPhoneDialog;

  @NonNull
  public final TextView freeLogin;

  @NonNull
  public final TextView protocolLinkMainDialog;

  /**
   * Looked up by its own ID, just like the two RadioButtons. bind makes no check of how these
   * views are nested in the layout.
   */
  @NonNull
  public final RadioGroup radioGroupMainDialog;

  @NonNull
  public final TextView textForgetPswLogin;

  private DialogFragmentLoginBinding(@NonNull ScrollView rootView, @NonNull CheckBox boxPrivacy,
      @NonNull RadioButton btnCodeLoginDialog, @NonNull Button btnLoginMainDialog,
      @NonNull RadioButton btnPswLoginDialog, @NonNull ImageButton doLoginQq,
      @NonNull ImageButton doLoginWeChat, @NonNull MuseEditText editTextCodeDialog,
      @NonNull MuseEditText editTextPhoneDialog, @NonNull TextView freeLogin,
      @NonNull TextView protocolLinkMainDialog, @NonNull RadioGroup radioGroupMainDialog,
      @NonNull TextView textForgetPswLogin) {
    this.rootView = rootView;
    this.boxPrivacy = boxPrivacy;
    this.btnCodeLoginDialog = btnCodeLoginDialog;
    this.btnLoginMainDialog = btnLoginMainDialog;
    this.btnPswLoginDialog = btnPswLoginDialog;
    this.doLoginQq = doLoginQq;
    this.doLoginWeChat = doLoginWeChat;
    this.editTextCodeDialog = editTextCodeDialog;
    this.editTextPhoneDialog = editTextPhoneDialog;
    this.freeLogin = freeLogin;
    this.protocolLinkMainDialog = protocolLinkMainDialog;
    this.radioGroupMainDialog = radioGroupMainDialog;
    this.textForgetPswLogin = textForgetPswLogin;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only shapes the layout params. Adding the
    // root happens separately below, which requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentLoginBinding bind(@NonNull View rootView) {
    // Keeps the most recent ID tried, so the exception below names exactly the view whose lookup
    // came back null.
    int id;
    // Every null lookup breaks out of this block at once, skipping the remaining lookups and going
    // straight to the exception. Falling through is impossible because the block ends in a return.
    missingId: {
      id = R.id.box_privacy;
      CheckBox boxPrivacy = rootView.findViewById(id);
      if (boxPrivacy == null) {
        break missingId;
      }

      id = R.id.btn_code_login_dialog;
      RadioButton btnCodeLoginDialog = rootView.findViewById(id);
      if (btnCodeLoginDialog == null) {
        break missingId;
      }

      id = R.id.btn_login_main_dialog;
      Button btnLoginMainDialog = rootView.findViewById(id);
      if (btnLoginMainDialog == null) {
        break missingId;
      }

      id = R.id.btn_psw_login_dialog;
      RadioButton btnPswLoginDialog = rootView.findViewById(id);
      if (btnPswLoginDialog == null) {
        break missingId;
      }

      id = R.id.do_login_qq;
      ImageButton doLoginQq = rootView.findViewById(id);
      if (doLoginQq == null) {
        break missingId;
      }

      id = R.id.do_login_we_chat;
      ImageButton doLoginWeChat = rootView.findViewById(id);
      if (doLoginWeChat == null) {
        break missingId;
      }

      id = R.id.edit_text_code_dialog;
      MuseEditText editTextCodeDialog = rootView.findViewById(id);
      if (editTextCodeDialog == null) {
        break missingId;
      }

      id = R.id.edit_text_phone_dialog;
      MuseEditText editTextPhoneDialog = rootView.findViewById(id);
      if (editTextPhoneDialog == null) {
        break missingId;
      }

      id = R.id.free_login;
      TextView freeLogin = rootView.findViewById(id);
      if (freeLogin == null) {
        break missingId;
      }

      id = R.id.protocol_link_main_dialog;
      TextView protocolLinkMainDialog = rootView.findViewById(id);
      if (protocolLinkMainDialog == null) {
        break missingId;
      }

      id = R.id.radio_group_main_dialog;
      RadioGroup radioGroupMainDialog = rootView.findViewById(id);
      if (radioGroupMainDialog == null) {
        break missingId;
      }

      id = R.id.text_forget_psw_login;
      TextView textForgetPswLogin = rootView.findViewById(id);
      if (textForgetPswLogin == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. rootView must be a ScrollView or the cast
      // throws ClassCastException.
      return new DialogFragmentLoginBinding((ScrollView) rootView, boxPrivacy, btnCodeLoginDialog,
          btnLoginMainDialog, btnPswLoginDialog, doLoginQq, doLoginWeChat, editTextCodeDialog,
          editTextPhoneDialog, freeLogin, protocolLinkMainDialog, radioGroupMainDialog,
          textForgetPswLogin);
    }
    // The resource name has the package:type/entry form. For example, a layout lacking box_privacy
    // produces a message ending in id/box_privacy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
