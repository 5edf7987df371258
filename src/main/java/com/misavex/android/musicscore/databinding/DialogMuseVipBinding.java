/*
 * Binds the dialog_muse_vip layout, a ConstraintLayout root with cancel and confirm buttons, a
 * scroll view, and message, subtitle and title texts. inflate produces the tree and bind resolves
 * the six ids in a fixed order. bind returns a binding only when all six are present; otherwise it
 * throws with the first missing id's resource name. Several of these ids also appear in other
 * dialog layouts, and each lookup is limited to this binding's own tree.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class DialogMuseVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelMuseDialog;

  @NonNull
  public final Button confirmMuseDialog;

  @NonNull
  public final TextView msgMuseDialog;

  /**
   * The ScrollView is bound under the id scroll_vip_comntent, so the layout must use exactly that
   * spelling.
   */
  @NonNull
  public final ScrollView scrollVipComntent;

  @NonNull
  public final TextView subTitleMuseDialog;

  @NonNull
  public final TextView titleMuseDialog;

  private DialogMuseVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelMuseDialog, @NonNull Button confirmMuseDialog,
      @NonNull TextView msgMuseDialog, @NonNull ScrollView scrollVipComntent,
      @NonNull TextView subTitleMuseDialog, @NonNull TextView titleMuseDialog) {
    this.rootView = rootView;
    this.cancelMuseDialog = cancelMuseDialog;
    this.confirmMuseDialog = confirmMuseDialog;
    this.msgMuseDialog = msgMuseDialog;
    this.scrollVipComntent = scrollVipComntent;
    this.subTitleMuseDialog = subTitleMuseDialog;
    this.titleMuseDialog = titleMuseDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMuseVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets default layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMuseVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the ConstraintLayout root; with true the inflater
    // would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_muse_vip, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMuseVipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cancel_muse_dialog;
      // findViewById searches the whole subtree, so the message text may sit inside the ScrollView
      // and still be found.
      Button cancelMuseDialog = rootView.findViewById(id);
      if (cancelMuseDialog == null) {
        break missingId;
      }

      id = R.id.confirm_muse_dialog;
      Button confirmMuseDialog = rootView.findViewById(id);
      if (confirmMuseDialog == null) {
        break missingId;
      }

      id = R.id.msg_muse_dialog;
      TextView msgMuseDialog = rootView.findViewById(id);
      if (msgMuseDialog == null) {
        break missingId;
      }

      id = R.id.scroll_vip_comntent;
      ScrollView scrollVipComntent = rootView.findViewById(id);
      if (scrollVipComntent == null) {
        break missingId;
      }

      id = R.id.sub_title_muse_dialog;
      TextView subTitleMuseDialog = rootView.findViewById(id);
      if (subTitleMuseDialog == null) {
        break missingId;
      }

      id = R.id.title_muse_dialog;
      TextView titleMuseDialog = rootView.findViewById(id);
      if (titleMuseDialog == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout for the cast; a match of every id is not
      // enough.
      return new DialogMuseVipBinding((ConstraintLayout) rootView, cancelMuseDialog,
          confirmMuseDialog, msgMuseDialog, scrollVipComntent, subTitleMuseDialog,
          titleMuseDialog);
    }
    // If scroll_vip_comntent and title_muse_dialog are both missing, the scroll view is reported,
    // as the fourth check comes before the sixth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
