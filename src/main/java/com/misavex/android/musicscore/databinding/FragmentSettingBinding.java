/*
 * Holds typed references to the views of the fragment_setting layout: one Button and eight
 * MuseListItemNoCorner rows under a FrameLayout root. inflate builds the layout, optionally
 * attaches it to a parent, and hands the root to bind. bind resolves each required child by id in
 * a fixed order and constructs the binding only when every lookup succeeds. A single absent view
 * aborts the whole bind with a NullPointerException naming that view's resource. All references
 * are final and set once in the private constructor, so a binding always matches the tree it was
 * made from.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.view.MuseListItemNoCorner;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnUnlogin;

  @NonNull
  public final MuseListItemNoCorner emailFgSetting;

  @NonNull
  public final MuseListItemNoCorner privacyFgSetting;

  @NonNull
  public final MuseListItemNoCorner protocolFgSetting;

  @NonNull
  public final MuseListItemNoCorner pswFgSetting;

  @NonNull
  public final MuseListItemNoCorner pushFgSetting;

  @NonNull
  public final MuseListItemNoCorner qqFgSetting;

  @NonNull
  public final MuseListItemNoCorner unregisterAccount;

  @NonNull
  public final MuseListItemNoCorner versionFgSetting;

  private FragmentSettingBinding(@NonNull FrameLayout rootView, @NonNull Button btnUnlogin,
      @NonNull MuseListItemNoCorner emailFgSetting, @NonNull MuseListItemNoCorner privacyFgSetting,
      @NonNull MuseListItemNoCorner protocolFgSetting,
      @NonNull MuseListItemNoCorner pswFgSetting, @NonNull MuseListItemNoCorner pushFgSetting,
      @NonNull MuseListItemNoCorner qqFgSetting, @NonNull MuseListItemNoCorner unregisterAccount,
      @NonNull MuseListItemNoCorner versionFgSetting) {
    this.rootView = rootView;
    this.btnUnlogin = btnUnlogin;
    this.emailFgSetting = emailFgSetting;
    this.privacyFgSetting = privacyFgSetting;
    this.protocolFgSetting = protocolFgSetting;
    this.pswFgSetting = pswFgSetting;
    this.pushFgSetting = pushFgSetting;
    this.qqFgSetting = qqFgSetting;
    this.unregisterAccount = unregisterAccount;
    this.versionFgSetting = versionFgSetting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload for a tree with no parent: nothing is attached, and the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false makes the inflater build layout params suited to
    // that parent, yet still return the inflated root itself, which bind needs. Attaching then
    // happens explicitly below.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource to report.
    int id;
    // The labeled block lets any failed lookup skip straight to the error path without nesting
    // nine ifs. Since the checks run in field order, btn_unlogin is reported ahead of any missing
    // list row.
    missingId: {
      id = R.id.btn_unlogin;
      Button btnUnlogin = rootView.findViewById(R.id.btn_unlogin);
      if (btnUnlogin == null) {
        break missingId;
      }

      id = R.id.email_fg_setting;
      MuseListItemNoCorner emailFgSetting = rootView.findViewById(R.id.email_fg_setting);
      if (emailFgSetting == null) {
        break missingId;
      }

      id = R.id.privacy_fg_setting;
      MuseListItemNoCorner privacyFgSetting = rootView.findViewById(R.id.privacy_fg_setting);
      if (privacyFgSetting == null) {
        break missingId;
      }

      id = R.id.protocol_fg_setting;
      MuseListItemNoCorner protocolFgSetting = rootView.findViewById(R.id.protocol_fg_setting);
      if (protocolFgSetting == null) {
        break missingId;
      }

      id = R.id.psw_fg_setting;
      MuseListItemNoCorner pswFgSetting = rootView.findViewById(R.id.psw_fg_setting);
      if (pswFgSetting == null) {
        break missingId;
      }

      id = R.id.push_fg_setting;
      MuseListItemNoCorner pushFgSetting = rootView.findViewById(R.id.push_fg_setting);
      if (pushFgSetting == null) {
        break missingId;
      }

      id = R.id.qq_fg_setting;
      MuseListItemNoCorner qqFgSetting = rootView.findViewById(R.id.qq_fg_setting);
      if (qqFgSetting == null) {
        break missingId;
      }

      id = R.id.unregister_account;
      MuseListItemNoCorner unregisterAccount = rootView.findViewById(R.id.unregister_account);
      if (unregisterAccount == null) {
        break missingId;
      }

      id = R.id.version_fg_setting;
      MuseListItemNoCorner versionFgSetting = rootView.findViewById(R.id.version_fg_setting);
      if (versionFgSetting == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout, so binding a root of another type fails here with a
      // ClassCastException instead of the missing-view message.
      return new FragmentSettingBinding((FrameLayout) rootView, btnUnlogin, emailFgSetting,
          privacyFgSetting, protocolFgSetting, pswFgSetting, pushFgSetting, qqFgSetting,
          unregisterAccount, versionFgSetting);
    }
    // getResourceName gives the full package:type/entry name, for example one ending in
    // :id/qq_fg_setting, so the message identifies the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
