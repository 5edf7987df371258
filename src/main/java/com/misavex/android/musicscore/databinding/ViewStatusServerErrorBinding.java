/*
 * Binds the view_status_server_error layout and holds only its NestedScrollView root, since none
 * of its children are exposed. Each inflate overload creates the view and hands it to bind, which
 * null-checks and casts the root before constructing the binding.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ViewStatusServerErrorBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  private ViewStatusServerErrorBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStatusServerErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStatusServerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_status_server_error, parent, false);
    // When attachToParent is true, parent must be non-null, because the root is added to it
    // directly after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStatusServerErrorBinding bind(@NonNull View rootView) {
    // @NonNull carries no run-time check, so this test rejects a null root with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the root is a NestedScrollView.
    return new ViewStatusServerErrorBinding((NestedScrollView) rootView);
  }
}
