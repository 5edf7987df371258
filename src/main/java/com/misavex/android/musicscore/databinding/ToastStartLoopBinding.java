/*
 * Binds the toast_start_loop layout, whose root is a TextView; toastScoreStart and getRoot() refer
 * to that one view, so bind performs no lookups.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ToastStartLoopBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView toastScoreStart;

  private ToastStartLoopBinding(@NonNull TextView rootView, @NonNull TextView toastScoreStart) {
    this.rootView = rootView;
    this.toastScoreStart = toastScoreStart;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastStartLoopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastStartLoopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout parameters; attachToParent true with a null parent makes addView
    // throw a NullPointerException.
    View root = inflater.inflate(R.layout.toast_start_loop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastStartLoopBinding bind(@NonNull View rootView) {
    // No lookup runs and casting null succeeds, so without this check a binding wrapping null
    // would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-TextView root throws a ClassCastException.
    TextView toastScoreStart = (TextView) rootView;

    return new ToastStartLoopBinding((TextView) rootView, toastScoreStart);
  }
}
