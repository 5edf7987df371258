/*
 * Wraps the item_image_center layout, whose root is itself the ImageView, so no child lookup by id
 * is needed. inflate builds the view and passes it to bind, which casts the root and stores it
 * twice.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemImageCenterBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView centerImageXx;

  /**
   * rootView and centerImageXx are always the same object, so changing one changes what the other
   * shows.
   */
  private ItemImageCenterBinding(@NonNull ImageView rootView, @NonNull ImageView centerImageXx) {
    this.rootView = rootView;
    this.centerImageXx = centerImageXx;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageCenterBinding bind(@NonNull View rootView) {
    // Unlike the other bind methods here, this one checks for null explicitly, because it makes no
    // call on rootView that would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here.
    ImageView centerImageXx = (ImageView) rootView;

    return new ItemImageCenterBinding((ImageView) rootView, centerImageXx);
  }
}
