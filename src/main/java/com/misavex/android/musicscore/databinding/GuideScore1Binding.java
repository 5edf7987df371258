/*
 * Binds the guide_score_1 layout, a ConstraintLayout with two ImageViews and one TextView, to
 * typed fields. inflate builds the tree and passes it to bind, which looks up imageView11,
 * imageView16 and textView19 in that order. bind returns a binding only when all three exist, and
 * otherwise throws a NullPointerException naming the first absent id.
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

public final class GuideScore1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final TextView textView19;

  private GuideScore1Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView11,
      @NonNull ImageView imageView16, @NonNull TextView textView19) {
    this.rootView = rootView;
    this.imageView11 = imageView11;
    this.imageView16 = imageView16;
    this.textView19 = textView19;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideScore1Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideScore1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; the addView below does any attaching and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.guide_score_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideScore1Binding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // findViewById searches only this root and its descendants, so ids shared with other guide
      // layouts do not clash. If imageView11 is missing, the later two are never checked.
      id = R.id.imageView11;
      ImageView imageView11 = rootView.findViewById(id);
      if (imageView11 == null) {
        break missingId;
      }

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

      // Only reached after all three lookups succeed; the cast requires a ConstraintLayout root.
      return new GuideScore1Binding((ConstraintLayout) rootView, imageView11, imageView16,
          textView19);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
