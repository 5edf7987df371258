/*
 * Binds the fragment_item layout, whose root is itself a SmartRefreshLayout, to typed fields for
 * that root, an inner ConstraintLayout and a RecyclerView. inflate creates the layout, and bind
 * reuses the root as the refresh layout, then finds the two children by id. The binding is built
 * only if both exist; otherwise bind throws a NullPointerException naming the missing id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.misavex.android.musicscore.R;

public final class FragmentItemBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  /**
   * Refers to the same object that getRoot returns.
   */
  @NonNull
  public final SmartRefreshLayout itemRefresh;

  @NonNull
  public final ConstraintLayout recyLayout;

  @NonNull
  public final RecyclerView recyclerViewItem;

  private FragmentItemBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull SmartRefreshLayout itemRefresh, @NonNull ConstraintLayout recyLayout,
      @NonNull RecyclerView recyclerViewItem) {
    this.rootView = rootView;
    this.itemRefresh = itemRefresh;
    this.recyLayout = recyLayout;
    this.recyclerViewItem = recyclerViewItem;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves for layout params only, so bind always receives the inflated
    // SmartRefreshLayout rather than the parent.
    View root = inflater.inflate(R.layout.fragment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // Taken from the root by cast instead of findViewById, so there is no null check. id is
      // first set on the next line, and a root of another type throws ClassCastException here.
      SmartRefreshLayout itemRefresh = (SmartRefreshLayout) rootView;

      id = R.id.recy_layout;
      ConstraintLayout recyLayout = rootView.findViewById(id);
      if (recyLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view_item;
      RecyclerView recyclerViewItem = rootView.findViewById(id);
      if (recyclerViewItem == null) {
        break missingId;
      }

      return new FragmentItemBinding((SmartRefreshLayout) rootView, itemRefresh, recyLayout,
          recyclerViewItem);
    }
    // Gives the full name, e.g. "com.misavex.android.musicscore:id/recy_layout", for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
