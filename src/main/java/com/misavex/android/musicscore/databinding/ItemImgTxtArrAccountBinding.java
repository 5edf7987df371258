/*
 * Wraps the item_img_txt_arr_account layout, a FrameLayout root with one title TextView exposed as
 * a field. inflate creates the tree and forwards it to bind. bind finds the TextView and
 * constructs the binding, or throws an exception naming the id if it cannot be found.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemImgTxtArrAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView titleItemAccount;

  private ItemImgTxtArrAccountBinding(@NonNull FrameLayout rootView,
      @NonNull TextView titleItemAccount) {
    this.rootView = rootView;
    this.titleItemAccount = titleItemAccount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImgTxtArrAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImgTxtArrAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params are built from it. Attaching is a separate
    // step below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_img_txt_arr_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImgTxtArrAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only title_item_account is looked up, so a break always reports that id.
    missingId: {
      id = R.id.title_item_account;
      // findViewById searches the root and all its descendants, so the title may sit at any depth
      // inside the FrameLayout.
      TextView titleItemAccount = rootView.findViewById(id);
      if (titleItemAccount == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new ItemImgTxtArrAccountBinding((FrameLayout) rootView, titleItemAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
