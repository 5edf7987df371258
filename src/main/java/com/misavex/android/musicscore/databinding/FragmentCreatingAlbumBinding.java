/*
 * Wraps the view tree of the fragment_creating_album layout so callers reach its refresh layout,
 * list, title, toolbar and upload button through typed final fields instead of repeated lookups.
 * Either inflate overload creates the layout and passes its root to bind. bind finds each child by
 * id and calls the private constructor only once all five are present. A missing child stops bind
 * with a NullPointerException naming that id, so a binding object never holds a null view.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.misavex.android.musicscore.R;

public final class FragmentCreatingAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout creationRefreshNew;

  @NonNull
  public final RecyclerView recyclerViewCommon;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button uploadMuse;

  private FragmentCreatingAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout creationRefreshNew,
      @NonNull RecyclerView recyclerViewCommon, @NonNull TextView title, @NonNull Toolbar toolbar,
      @NonNull Button uploadMuse) {
    this.rootView = rootView;
    this.creationRefreshNew = creationRefreshNew;
    this.recyclerViewCommon = recyclerViewCommon;
    this.title = title;
    this.toolbar = toolbar;
    this.uploadMuse = uploadMuse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatingAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the root is left unattached and gets no layout
    // params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatingAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from the
    // parent without adding the view. The addView below does the attaching, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_creating_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatingAlbumBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.creation_refresh_new;
      SmartRefreshLayout creationRefreshNew = rootView.findViewById(id);
      if (creationRefreshNew == null) {
        break missingId;
      }

      id = R.id.recycler_view_common;
      RecyclerView recyclerViewCommon = rootView.findViewById(id);
      if (recyclerViewCommon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.upload_muse;
      Button uploadMuse = rootView.findViewById(id);
      if (uploadMuse == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentCreatingAlbumBinding((ConstraintLayout) rootView, creationRefreshNew,
          recyclerViewCommon, title, toolbar, uploadMuse);
    }
    // getResourceName gives the full name for the message, for example
    // "com.misavex.android.musicscore:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
