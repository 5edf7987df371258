/*
 * Binds the dialog_home layout, a ConstraintLayout root with two image views and two text views,
 * to typed fields. inflate creates the tree and hands it to bind. bind checks each required id in
 * turn and either builds the binding or throws, naming the first id that is absent.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class DialogHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final TextView contentList;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final ImageView homeClose;

  private DialogHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backImg,
      @NonNull TextView contentList, @NonNull TextView contentTitle, @NonNull ImageView homeClose) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.contentList = contentList;
    this.contentTitle = contentTitle;
    this.homeClose = homeClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout params for a particular
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root itself; the parent only
    // shapes that root's layout params.
    View root = inflater.inflate(R.layout.dialog_home, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.back_img;
      // Lookups run in field order (back_img, content_list, content_title, home_close), and that
      // order decides which id the error reports when several are missing.
      ImageView backImg = rootView.findViewById(id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.content_list;
      TextView contentList = rootView.findViewById(id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.content_title;
      TextView contentTitle = rootView.findViewById(id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.home_close;
      ImageView homeClose = rootView.findViewById(id);
      if (homeClose == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout for this cast to succeed; a lookup match alone
      // is not enough.
      return new DialogHomeBinding((ConstraintLayout) rootView, backImg, contentList, contentTitle,
          homeClose);
    }
    // getResourceName gives the full form, for example
    // "com.misavex.android.musicscore:id/home_close", so the message names the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
