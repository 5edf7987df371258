/*
 * View-binding holder for the simpler photo upload item, which exposes one ImageView under a
 * ConstraintLayout root. inflate creates item_upload_photo_new and passes its root to bind, which
 * checks that the image is present.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemUploadPhotoNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemUploadImageNew;

  private ItemUploadPhotoNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemUploadImageNew) {
    this.rootView = rootView;
    this.itemUploadImageNew = itemUploadImageNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadPhotoNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUploadPhotoNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item root, not the parent, is returned. Adding it to the parent
    // happens next, and a null parent then throws.
    View root = inflater.inflate(R.layout.item_upload_photo_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUploadPhotoNewBinding bind(@NonNull View rootView) {
    int id;
    // If the image is absent, the block is left with id set to the image's id. The code after the
    // block then throws a NullPointerException naming it.
    missingId: {
      id = R.id.item_upload_image_new;
      ImageView itemUploadImageNew = rootView.findViewById(id);
      if (itemUploadImageNew == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ItemUploadPhotoNewBinding((ConstraintLayout) rootView, itemUploadImageNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
