/*
 * Holds typed references to the views of the fragment_score_paint layout: a RecyclerView, a
 * Toolbar and two TextViews under a FrameLayout root. Callers get an instance either from inflate,
 * which builds the layout and passes its root to bind, or from bind on a root that is already
 * inflated. bind looks up each child by id and builds the binding only when all four are found.
 * Otherwise it throws a NullPointerException that names the id it could not find.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentScorePaintBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewCommon;

  @NonNull
  public final TextView subTitleMuse;

  @NonNull
  public final Toolbar titleBarMuse;

  @NonNull
  public final TextView titleMuse;

  private FragmentScorePaintBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerViewCommon, @NonNull TextView subTitleMuse,
      @NonNull Toolbar titleBarMuse, @NonNull TextView titleMuse) {
    this.rootView = rootView;
    this.recyclerViewCommon = recyclerViewCommon;
    this.subTitleMuse = subTitleMuse;
    this.titleBarMuse = titleBarMuse;
    this.titleMuse = titleMuse;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScorePaintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScorePaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the parent supply layout params for
    // the root, and returns the root itself rather than the parent; attaching is then done by
    // hand. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_score_paint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScorePaintBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource to report.
    int id;
    // Lookups run in field order, so if both recycler_view_common and title_muse are absent, only
    // recycler_view_common is reported.
    missingId: {
      id = R.id.recycler_view_common;
      RecyclerView recyclerViewCommon = rootView.findViewById(R.id.recycler_view_common);
      if (recyclerViewCommon == null) {
        break missingId;
      }

      id = R.id.sub_title_muse;
      TextView subTitleMuse = rootView.findViewById(R.id.sub_title_muse);
      if (subTitleMuse == null) {
        break missingId;
      }

      id = R.id.title_bar_muse;
      Toolbar titleBarMuse = rootView.findViewById(R.id.title_bar_muse);
      if (titleBarMuse == null) {
        break missingId;
      }

      id = R.id.title_muse;
      TextView titleMuse = rootView.findViewById(R.id.title_muse);
      if (titleMuse == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout; findViewById also matches the root, but the cast
      // here is what fixes its type.
      return new FragmentScorePaintBinding((FrameLayout) rootView, recyclerViewCommon,
          subTitleMuse, titleBarMuse, titleMuse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
