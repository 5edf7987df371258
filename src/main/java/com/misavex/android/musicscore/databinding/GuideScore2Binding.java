/*
 * Binds the guide_score_2 layout, a ConstraintLayout with the ImageViews imageView12 and
 * imageView13, to two typed fields. inflate builds the tree and calls bind. bind checks
 * imageView12 first, then imageView13, and throws a NullPointerException naming the first id it
 * cannot find.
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

public final class GuideScore2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView13;

  private GuideScore2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView12,
      @NonNull ImageView imageView13) {
    this.rootView = rootView;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideScore2Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideScore2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; attaching happens through the addView below, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.guide_score_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideScore2Binding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // If neither image exists, id is still R.id.imageView12 at the break, so the error names
      // only that one.
      id = R.id.imageView12;
      ImageView imageView12 = rootView.findViewById(id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = rootView.findViewById(id);
      if (imageView13 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; this runs only when both images
      // were found.
      return new GuideScore2Binding((ConstraintLayout) rootView, imageView12, imageView13);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
