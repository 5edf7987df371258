/*
 * Wraps the activity_preview layout, whose root is a ConstraintLayout holding a Banner, a Button
 * and a TextView. Both inflate methods hand the new root to bind. bind looks up the three children
 * by ID and throws on the first one that is missing. Otherwise it returns a holder whose fields
 * never change afterwards.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;
import com.youth.banner.Banner;

public final class ActivityPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner previewBanner;

  @NonNull
  public final Button previewClose;

  @NonNull
  public final TextView previewCount;

  /**
   * Same object as rootView. bind fills it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout previewLayout;

  private ActivityPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull Banner previewBanner,
      @NonNull Button previewClose, @NonNull TextView previewCount,
      @NonNull ConstraintLayout previewLayout) {
    this.rootView = rootView;
    this.previewBanner = previewBanner;
    this.previewClose = previewClose;
    this.previewCount = previewCount;
    this.previewLayout = previewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the new root rather than the parent. Attaching,
    // if requested, happens afterwards.
    View root = inflater.inflate(R.layout.activity_preview, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup writes id first, so a break leaves id naming the first view that was not
      // found.
      id = R.id.preview_banner;
      Banner previewBanner = rootView.findViewById(id);
      if (previewBanner == null) {
        break missingId;
      }

      id = R.id.preview_close;
      Button previewClose = rootView.findViewById(id);
      if (previewClose == null) {
        break missingId;
      }

      id = R.id.preview_count;
      TextView previewCount = rootView.findViewById(id);
      if (previewCount == null) {
        break missingId;
      }

      // The layout itself needs no lookup because the root is cast directly. A root of another
      // type therefore throws ClassCastException instead of the missing-view exception.
      ConstraintLayout previewLayout = (ConstraintLayout) rootView;

      return new ActivityPreviewBinding((ConstraintLayout) rootView, previewBanner, previewClose,
          previewCount, previewLayout);
    }
    // For example, a missing preview_count gives a message ending in its resource name, such as
    // package:id/preview_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
