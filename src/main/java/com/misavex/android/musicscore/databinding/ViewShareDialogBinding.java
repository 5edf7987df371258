/*
 * Binds the view_share_dialog layout: a ConstraintLayout root with three LinearLayout children and
 * one title TextView, found by id in bind and stored in final fields. Both inflate overloads end
 * in bind. Construction happens only after all four lookups succeed, so a returned binding never
 * has a null field.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ViewShareDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout includeShareQq;

  @NonNull
  public final LinearLayout includeShareWechat;

  @NonNull
  public final LinearLayout includeShareWechatFriend;

  @NonNull
  public final TextView titleViewShareDialog;

  /**
   * Parameter order mirrors the bind call; the three LinearLayout parameters share a type, so
   * swapping two would compile and bind the wrong view.
   */
  private ViewShareDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout includeShareQq, @NonNull LinearLayout includeShareWechat,
      @NonNull LinearLayout includeShareWechatFriend, @NonNull TextView titleViewShareDialog) {
    this.rootView = rootView;
    this.includeShareQq = includeShareQq;
    this.includeShareWechat = includeShareWechat;
    this.includeShareWechatFriend = includeShareWechatFriend;
    this.titleViewShareDialog = titleViewShareDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root by hand when attachToParent is true, which then requires a
   * non-null parent.
   */
  @NonNull
  public static ViewShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_share_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // With four lookups, the first missing id in this order is the one reported, and id keeps that
    // value after the break.
    missingId: {
      id = R.id.include_share_qq;
      LinearLayout includeShareQq = rootView.findViewById(id);
      if (includeShareQq == null) {
        break missingId;
      }

      id = R.id.include_share_wechat;
      LinearLayout includeShareWechat = rootView.findViewById(id);
      if (includeShareWechat == null) {
        break missingId;
      }

      id = R.id.include_share_wechat_friend;
      LinearLayout includeShareWechatFriend = rootView.findViewById(id);
      if (includeShareWechatFriend == null) {
        break missingId;
      }

      id = R.id.title_view_share_dialog;
      TextView titleViewShareDialog = rootView.findViewById(id);
      if (titleViewShareDialog == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when all four children exist.
      return new ViewShareDialogBinding((ConstraintLayout) rootView, includeShareQq,
          includeShareWechat, includeShareWechatFriend, titleViewShareDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
