/*
 * Binds the tablayout_item2 layout: a ConstraintLayout root holding two TextViews. inflate builds
 * the view tree and passes it to bind. bind checks tab_hot first and tabtext second, and throws a
 * NullPointerException naming the first one missing. layoutSpinner2 is the root itself, so it and
 * getRoot() are the same object.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class TablayoutItem2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutSpinner2;

  @NonNull
  public final TextView tabHot;

  @NonNull
  public final TextView tabtext;

  private TablayoutItem2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutSpinner2, @NonNull TextView tabHot,
      @NonNull TextView tabtext) {
    this.rootView = rootView;
    this.layoutSpinner2 = layoutSpinner2;
    this.tabHot = tabHot;
    this.tabtext = tabtext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TablayoutItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablayoutItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout parameters; attachToParent true requires a non-null parent, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.tablayout_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TablayoutItem2Binding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the missing view; if both are
    // absent the message names tab_hot.
    missingId: {
      // The root cast runs before any lookup, so a non-ConstraintLayout root throws a
      // ClassCastException even when both children exist.
      ConstraintLayout layoutSpinner2 = (ConstraintLayout) rootView;

      id = R.id.tab_hot;
      TextView tabHot = rootView.findViewById(id);
      if (tabHot == null) {
        break missingId;
      }

      id = R.id.tabtext;
      TextView tabtext = rootView.findViewById(id);
      if (tabtext == null) {
        break missingId;
      }

      return new TablayoutItem2Binding((ConstraintLayout) rootView, layoutSpinner2, tabHot,
          tabtext);
    }
    // getResourceName resolves the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
