/*
 * Binds the toast_score layout, a ShadowLayout root holding one TextView. The inflate overloads
 * pass the inflated tree to bind. bind finds toast_score_text by id, throwing a
 * NullPointerException naming that id if it is missing, and only then casts the root.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;
import com.misavex.android.musicscore.R;

public final class ToastScoreBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView toastScoreText;

  private ToastScoreBinding(@NonNull ShadowLayout rootView, @NonNull TextView toastScoreText) {
    this.rootView = rootView;
    this.toastScoreText = toastScoreText;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attachToParent true needs a non-null parent, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.toast_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastScoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one lookup, a break always reports toast_score_text.
      id = R.id.toast_score_text;
      TextView toastScoreText = rootView.findViewById(id);
      if (toastScoreText == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root that is not a ShadowLayout but contains the
      // text view throws a ClassCastException here.
      return new ToastScoreBinding((ShadowLayout) rootView, toastScoreText);
    }
    // The id is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
