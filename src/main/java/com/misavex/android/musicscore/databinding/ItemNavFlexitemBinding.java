/*
 * Wraps the item_nav_flexitem layout, whose root is a single TextView, and exposes that same view
 * as tvName. inflate builds the view and passes it to bind, which casts the root without any
 * lookup by id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemNavFlexitemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvName;

  /**
   * rootView and tvName hold the same TextView, so getRoot and tvName are interchangeable.
   */
  private ItemNavFlexitemBinding(@NonNull TextView rootView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavFlexitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavFlexitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_nav_flexitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavFlexitemBinding bind(@NonNull View rootView) {
    // This explicit check replaces the failure a findViewById call would give in the other bind
    // methods, because this method makes no such call.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView tvName = (TextView) rootView;

    return new ItemNavFlexitemBinding((TextView) rootView, tvName);
  }
}
