/*
 * Binds the search_result_fragment layout, whose root is a SmartRefreshLayout wrapping a
 * RecyclerView. The inflate overloads build the view tree and pass it to bind. bind finds the
 * RecyclerView by id and throws a NullPointerException naming that id if it is absent. getRoot()
 * and the searchResultRefresh field return the same root object.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.misavex.android.musicscore.R;

public final class SearchResultFragmentBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewSearchResult;

  @NonNull
  public final SmartRefreshLayout searchResultRefresh;

  private SearchResultFragmentBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView recyclerViewSearchResult,
      @NonNull SmartRefreshLayout searchResultRefresh) {
    this.rootView = rootView;
    this.recyclerViewSearchResult = recyclerViewSearchResult;
    this.searchResultRefresh = searchResultRefresh;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets it supply layout parameters only; when
    // attachToParent is true a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.search_result_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultFragmentBinding bind(@NonNull View rootView) {
    int id;
    // There is a single lookup, so on a break id can only be recycler_view_search_result.
    missingId: {
      id = R.id.recycler_view_search_result;
      RecyclerView recyclerViewSearchResult = rootView.findViewById(id);
      if (recyclerViewSearchResult == null) {
        break missingId;
      }

      // The refresh layout is the root itself and needs no lookup; a root of another type throws a
      // ClassCastException here.
      SmartRefreshLayout searchResultRefresh = (SmartRefreshLayout) rootView;

      return new SearchResultFragmentBinding((SmartRefreshLayout) rootView,
          recyclerViewSearchResult, searchResultRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
