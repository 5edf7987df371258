/*
 * Binds the guide_score_3 layout, a ConstraintLayout with two ImageViews and a TextView, to typed
 * fields. inflate creates the tree and hands it to bind, which looks up imageView12, imageView13
 * and textView2 in that order. bind builds an instance only when all three exist, and otherwise
 * throws a NullPointerException naming the first missing id.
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

public final class GuideScore3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final TextView textView2;

  private GuideScore3Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView12,
      @NonNull ImageView imageView13, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideScore3Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout parameters and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideScore3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters; the addView below attaches when asked and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.guide_score_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideScore3Binding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // findViewById searches only within this root, so the same ids in other guide layouts do not
      // interfere. For example, if imageView13 is absent, id stops there and textView2 is not
      // checked.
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

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed; the cast requires a ConstraintLayout root.
      return new GuideScore3Binding((ConstraintLayout) rootView, imageView12, imageView13,
          textView2);
    }
    // Converts the failing id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
