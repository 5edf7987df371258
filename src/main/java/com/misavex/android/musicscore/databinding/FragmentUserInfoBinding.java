/*
 * Gives typed access to the views of the fragment_user_info layout, whose root is a
 * CoordinatorLayout. inflate builds the tree and calls bind. bind finds six views by id in field
 * order, wraps the shoot_dialog_ui view in a DialogChangeAvatarBinding, and returns an instance
 * only when every view is present. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentUserInfoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView avatarFgUi;

  @NonNull
  public final FrameLayout changeAvatarFgUi;

  @NonNull
  public final FrameLayout changeNameFgUi;

  @NonNull
  public final ImageView maskViewUi;

  /**
   * A child binding over the shoot_dialog_ui view, so that view's inner views are reached through
   * this field rather than by lookups on the root.
   */
  @NonNull
  public final DialogChangeAvatarBinding shootDialogUi;

  @NonNull
  public final TextView usernameUserInfo;

  private FragmentUserInfoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView avatarFgUi, @NonNull FrameLayout changeAvatarFgUi,
      @NonNull FrameLayout changeNameFgUi, @NonNull ImageView maskViewUi,
      @NonNull DialogChangeAvatarBinding shootDialogUi, @NonNull TextView usernameUserInfo) {
    this.rootView = rootView;
    this.avatarFgUi = avatarFgUi;
    this.changeAvatarFgUi = changeAvatarFgUi;
    this.changeNameFgUi = changeNameFgUi;
    this.maskViewUi = maskViewUi;
    this.shootDialogUi = shootDialogUi;
    this.usernameUserInfo = usernameUserInfo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is created detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false only shapes the root's layout parameters; adding
    // it to the parent happens on the next lines and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserInfoBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.avatar_fgUi;
      ImageView avatarFgUi = rootView.findViewById(id);
      if (avatarFgUi == null) {
        break missingId;
      }

      id = R.id.change_avatar_fgUi;
      FrameLayout changeAvatarFgUi = rootView.findViewById(id);
      if (changeAvatarFgUi == null) {
        break missingId;
      }

      id = R.id.change_name_fgUi;
      FrameLayout changeNameFgUi = rootView.findViewById(id);
      if (changeNameFgUi == null) {
        break missingId;
      }

      id = R.id.maskViewUi;
      ImageView maskViewUi = rootView.findViewById(id);
      if (maskViewUi == null) {
        break missingId;
      }

      id = R.id.shoot_dialog_ui;
      // Looked up as a plain View because it is passed on to DialogChangeAvatarBinding.bind rather
      // than stored directly.
      View shootDialogUi = rootView.findViewById(id);
      if (shootDialogUi == null) {
        break missingId;
      }
      // An exception from the nested bind propagates before username_userInfo is checked.
      DialogChangeAvatarBinding binding_shootDialogUi = DialogChangeAvatarBinding.bind(shootDialogUi);

      id = R.id.username_userInfo;
      TextView usernameUserInfo = rootView.findViewById(id);
      if (usernameUserInfo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; this line runs only when all
      // six views were found.
      return new FragmentUserInfoBinding((CoordinatorLayout) rootView, avatarFgUi, changeAvatarFgUi,
          changeNameFgUi, maskViewUi, binding_shootDialogUi, usernameUserInfo);
    }
    // For example, if the avatar, both FrameLayouts and maskViewUi are found but shoot_dialog_ui
    // is not, id still holds R.id.shoot_dialog_ui here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
