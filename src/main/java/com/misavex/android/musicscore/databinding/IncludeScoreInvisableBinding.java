/*
 * Wraps the root of the include_score_invisable layout, which exposes no child views, so the
 * object holds only the View returned by getRoot. The inflate overloads inflate the layout and
 * pass it to bind, which wraps it without any id lookups.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class IncludeScoreInvisableBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private IncludeScoreInvisableBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeScoreInvisableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeScoreInvisableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_score_invisable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeScoreInvisableBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, the only check is on the argument itself; a null rootView
    // throws a NullPointerException whose message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncludeScoreInvisableBinding(rootView);
  }
}
