/*
 * Wraps the item_image_center2 layout, a LinearLayout root holding one ImageView, and exposes that
 * ImageView as a field. inflate builds the tree and calls bind. bind looks up the single id and
 * either constructs the binding or throws with the id's resource name.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemImageCenter2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView simpleActivityCenterImage;

  private ItemImageCenter2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView simpleActivityCenterImage) {
    this.rootView = rootView;
    this.simpleActivityCenterImage = simpleActivityCenterImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageCenter2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageCenter2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes the layout params. A true attachToParent
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.item_image_center2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageCenter2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, a break can only mean simpleActivity_center_image was not found, and
    // id still holds it for the message.
    missingId: {
      id = R.id.simpleActivity_center_image;
      ImageView simpleActivityCenterImage = rootView.findViewById(id);
      if (simpleActivityCenterImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Other root types throw ClassCastException here.
      return new ItemImageCenter2Binding((LinearLayout) rootView, simpleActivityCenterImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
