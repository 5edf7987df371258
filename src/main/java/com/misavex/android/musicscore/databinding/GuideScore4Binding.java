/*
 * Binds the guide_score_4 layout, a ConstraintLayout with three ImageViews and a TextView, to
 * typed fields. inflate builds the tree and passes it to bind. bind looks up imageView12,
 * imageView13, imageView15 and textView2 in that order and stops at the first absent one. In that
 * case it throws a NullPointerException naming that id, so no instance with a missing view is
 * created.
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

public final class GuideScore4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final TextView textView2;

  private GuideScore4Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView12,
      @NonNull ImageView imageView13, @NonNull ImageView imageView15, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.imageView15 = imageView15;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideScore4Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is left detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideScore4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only shapes layout parameters; the optional attach
    // is the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.guide_score_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideScore4Binding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // For example, if imageView12 and imageView13 are found but imageView15 is not, id holds
      // R.id.imageView15 at the break and textView2 is never checked.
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

      id = R.id.imageView15;
      ImageView imageView15 = rootView.findViewById(id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast fails unless the layout root is a
      // ConstraintLayout.
      return new GuideScore4Binding((ConstraintLayout) rootView, imageView12, imageView13,
          imageView15, textView2);
    }
    // getResourceName turns the id left by the break into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
