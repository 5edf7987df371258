/*
 * Binds the view_pop_score layout: a ConstraintLayout root holding four TextViews. Both inflate
 * overloads hand the inflated tree to bind. bind looks up accuracy, fluency, speed and strength in
 * that order and throws a NullPointerException naming the first id it cannot find. The root is
 * reached only through getRoot(); there is no separate field for it.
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

public final class ViewPopScoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accuracyViewPop;

  @NonNull
  public final TextView fluencyViewPop;

  @NonNull
  public final TextView speedViewPop;

  @NonNull
  public final TextView strengthViewPop;

  private ViewPopScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accuracyViewPop, @NonNull TextView fluencyViewPop,
      @NonNull TextView speedViewPop, @NonNull TextView strengthViewPop) {
    this.rootView = rootView;
    this.accuracyViewPop = accuracyViewPop;
    this.fluencyViewPop = fluencyViewPop;
    this.speedViewPop = speedViewPop;
    this.strengthViewPop = strengthViewPop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes layout parameters only; attachToParent true with a null parent throws a
    // NullPointerException in addView.
    View root = inflater.inflate(R.layout.view_pop_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopScoreBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves the missing one; if speed_view_pop and
    // strength_view_pop are both absent, the message names speed_view_pop, since the search stops
    // there.
    missingId: {
      id = R.id.accuracy_view_pop;
      TextView accuracyViewPop = rootView.findViewById(id);
      if (accuracyViewPop == null) {
        break missingId;
      }

      id = R.id.fluency_view_pop;
      TextView fluencyViewPop = rootView.findViewById(id);
      if (fluencyViewPop == null) {
        break missingId;
      }

      id = R.id.speed_view_pop;
      TextView speedViewPop = rootView.findViewById(id);
      if (speedViewPop == null) {
        break missingId;
      }

      id = R.id.strength_view_pop;
      TextView strengthViewPop = rootView.findViewById(id);
      if (strengthViewPop == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups succeed, so a root of the wrong type
      // throws a ClassCastException only once every child was found.
      return new ViewPopScoreBinding((ConstraintLayout) rootView, accuracyViewPop, fluencyViewPop,
          speedViewPop, strengthViewPop);
    }
    // The numeric id becomes its resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
