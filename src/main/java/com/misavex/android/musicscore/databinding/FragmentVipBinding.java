/*
 * Binds the fragment_vip layout, whose root is a ConstraintLayout, to eleven typed fields. These
 * are a toolbar, two RecyclerViews, a Button, three TextViews, an ImageView, a nested
 * ConstraintLayout, a FrameLayout and a VipMoneyBinding over the vip_select_month view. Either
 * inflate overload inflates the layout and defers to bind, which checks the ids one at a time in
 * field order. The first id with no view ends the lookups and is reported in a
 * NullPointerException, so an instance is returned only for a tree that contains all eleven.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentVipBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout's top view to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final Button payVip;

  @NonNull
  public final RecyclerView recyclerViewVip;

  @NonNull
  public final RecyclerView recyclerVipContent;

  @NonNull
  public final TextView textFreeuser;

  @NonNull
  public final TextView vipDeadline;

  @NonNull
  public final ImageView vipIcon;

  /**
   * A child binding over the vip_select_month view, built by VipMoneyBinding.bind while this
   * class's bind runs.
   */
  @NonNull
  public final VipMoneyBinding vipSelectMonth;

  @NonNull
  public final Toolbar vipToolbar;

  private FragmentVipBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull ConstraintLayout loginLayout, @NonNull TextView loginText, @NonNull Button payVip,
      @NonNull RecyclerView recyclerViewVip, @NonNull RecyclerView recyclerVipContent,
      @NonNull TextView textFreeuser, @NonNull TextView vipDeadline, @NonNull ImageView vipIcon,
      @NonNull VipMoneyBinding vipSelectMonth, @NonNull Toolbar vipToolbar) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.loginLayout = loginLayout;
    this.loginText = loginText;
    this.payVip = payVip;
    this.recyclerViewVip = recyclerViewVip;
    this.recyclerVipContent = recyclerVipContent;
    this.textFreeuser = textFreeuser;
    this.vipDeadline = vipDeadline;
    this.vipIcon = vipIcon;
    this.vipSelectMonth = vipSelectMonth;
    this.vipToolbar = vipToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; the parent only informs layout parameters, and the optional
    // attach follows as a separate addView.
    View root = inflater.inflate(R.layout.fragment_vip, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in the order below. If the first nine are found and vip_select_month is
      // absent, id stops at R.id.vip_select_month and the toolbar is never checked.
      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.login_layout;
      ConstraintLayout loginLayout = rootView.findViewById(id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.login_text;
      TextView loginText = rootView.findViewById(id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.pay_vip;
      Button payVip = rootView.findViewById(id);
      if (payVip == null) {
        break missingId;
      }

      id = R.id.recyclerView_vip;
      RecyclerView recyclerViewVip = rootView.findViewById(id);
      if (recyclerViewVip == null) {
        break missingId;
      }

      id = R.id.recycler_vip_content;
      RecyclerView recyclerVipContent = rootView.findViewById(id);
      if (recyclerVipContent == null) {
        break missingId;
      }

      id = R.id.text_freeuser;
      TextView textFreeuser = rootView.findViewById(id);
      if (textFreeuser == null) {
        break missingId;
      }

      id = R.id.vip_deadline;
      TextView vipDeadline = rootView.findViewById(id);
      if (vipDeadline == null) {
        break missingId;
      }

      id = R.id.vip_icon;
      ImageView vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.vip_select_month;
      // Kept as a plain View because it is only passed on to VipMoneyBinding.bind.
      View vipSelectMonth = rootView.findViewById(id);
      if (vipSelectMonth == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates before vip_toolbar is looked up.
      VipMoneyBinding binding_vipSelectMonth = VipMoneyBinding.bind(vipSelectMonth);

      id = R.id.vip_toolbar;
      Toolbar vipToolbar = rootView.findViewById(id);
      if (vipToolbar == null) {
        break missingId;
      }

      // Runs only when all eleven lookups succeeded.
      return new FragmentVipBinding((ConstraintLayout) rootView, frameLayout, loginLayout,
          loginText, payVip, recyclerViewVip, recyclerVipContent, textFreeuser, vipDeadline,
          vipIcon, binding_vipSelectMonth, vipToolbar);
    }
    // The numeric id is turned into its resource name so the exception message is readable; this
    // runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
