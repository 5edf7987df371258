/*
 * Binds the fragment_photo_upload layout, a LinearLayout root with a next Button and a
 * RecyclerView. inflate builds the tree and calls bind. bind finds both children by id and either
 * returns the binding or throws naming the missing one.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentPhotoUploadBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as LinearLayout. bind casts the incoming root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNextUpload;

  @NonNull
  public final RecyclerView recyclerViewUpload;

  private FragmentPhotoUploadBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnNextUpload, @NonNull RecyclerView recyclerViewUpload) {
    this.rootView = rootView;
    this.btnNextUpload = btnNextUpload;
    this.recyclerViewUpload = recyclerViewUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own root, so bind searches the right tree.
    View root = inflater.inflate(R.layout.fragment_photo_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoUploadBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    // With only two lookups, a layout lacking both views reports btn_next_upload, since it is
    // checked first.
    missingId: {
      id = R.id.btn_next_upload;
      Button btnNextUpload = rootView.findViewById(id);
      if (btnNextUpload == null) {
        break missingId;
      }

      id = R.id.recycler_view_upload;
      RecyclerView recyclerViewUpload = rootView.findViewById(id);
      if (recyclerViewUpload == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FragmentPhotoUploadBinding((LinearLayout) rootView, btnNextUpload,
          recyclerViewUpload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
