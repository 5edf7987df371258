/*
 * Binds the toast_start_drag layout, whose root is a single TextView; alertToStart and getRoot()
 * return that view, and bind needs no id lookups.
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

public final class ToastStartDragBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView alertToStart;

  private ToastStartDragBinding(@NonNull TextView rootView, @NonNull TextView alertToStart) {
    this.rootView = rootView;
    this.alertToStart = alertToStart;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastStartDragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastStartDragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only; attachToParent true with a null parent throws a
    // NullPointerException in addView.
    View root = inflater.inflate(R.layout.toast_start_drag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastStartDragBinding bind(@NonNull View rootView) {
    // Casting null would succeed and no lookup runs, so this check is what rejects a null root
    // before a binding is built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws a ClassCastException.
    TextView alertToStart = (TextView) rootView;

    return new ToastStartDragBinding((TextView) rootView, alertToStart);
  }
}
