/*
 * Binds the tablayout_item layout: a LinearLayout root holding a TextView (schoolTabtext) and an
 * ImageView (tab_spinner). Both inflate overloads hand the inflated tree to bind. bind looks up
 * schoolTabtext, then tab_spinner, and throws a NullPointerException naming the first id missing.
 * layoutSpinner is the root itself, the same object getRoot() returns.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class TablayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutSpinner;

  @NonNull
  public final TextView schoolTabtext;

  @NonNull
  public final ImageView tabSpinner;

  private TablayoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutSpinner, @NonNull TextView schoolTabtext,
      @NonNull ImageView tabSpinner) {
    this.rootView = rootView;
    this.layoutSpinner = layoutSpinner;
    this.schoolTabtext = schoolTabtext;
    this.tabSpinner = tabSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TablayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout parameters only; if attachToParent is true, parent must not be
    // null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.tablayout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TablayoutItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break reports exactly which view was
    // absent; schoolTabtext is checked before tab_spinner.
    missingId: {
      // A root that is not a LinearLayout throws a ClassCastException here, before the lookups
      // run.
      LinearLayout layoutSpinner = (LinearLayout) rootView;

      id = R.id.schoolTabtext;
      TextView schoolTabtext = rootView.findViewById(id);
      if (schoolTabtext == null) {
        break missingId;
      }

      id = R.id.tab_spinner;
      // A view found under this id but not an ImageView fails the assignment with a
      // ClassCastException rather than the missing-view error.
      ImageView tabSpinner = rootView.findViewById(id);
      if (tabSpinner == null) {
        break missingId;
      }

      return new TablayoutItemBinding((LinearLayout) rootView, layoutSpinner, schoolTabtext,
          tabSpinner);
    }
    // getResourceName gives the readable name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
