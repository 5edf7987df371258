/*
 * Wraps the guide_bluetooth_1 layout, a ConstraintLayout holding an ImageView imageView16 and a
 * TextView textView19, in a binding whose two fields are filled by bind. inflate creates the tree
 * and calls bind. bind returns an instance only when both ids resolve, and otherwise throws a
 * NullPointerException naming the first missing one.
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

public final class GuideBluetooth1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final TextView textView19;

  private GuideBluetooth1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView16, @NonNull TextView textView19) {
    this.rootView = rootView;
    this.imageView16 = imageView16;
    this.textView19 = textView19;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideBluetooth1Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is created detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideBluetooth1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching, when requested, is the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.guide_bluetooth_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideBluetooth1Binding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Checked before textView19, so if both are missing the error names imageView16 only.
      id = R.id.imageView16;
      ImageView imageView16 = rootView.findViewById(id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = rootView.findViewById(id);
      if (textView19 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new GuideBluetooth1Binding((ConstraintLayout) rootView, imageView16, textView19);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
