/*
 * Binds the fragment_photo_preview layout, a ConstraintLayout root holding a toolbar with a title,
 * a Banner view from the com.youth.banner library, and two delete controls. The inflate overloads
 * create the tree and defer to bind. bind resolves five children by id and reuses the root itself
 * as previewLayout. The binding is built only when every lookup succeeds, so callers can use each
 * field without null checks.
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
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;
import com.youth.banner.Banner;

public final class FragmentPhotoPreviewBinding implements ViewBinding {
  /**
   * The same object as previewLayout. bind fills both from the root argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deletePhoto;

  /**
   * Typed as the library's Banner class, so findViewById's generic return is assigned to it
   * without an explicit cast.
   */
  @NonNull
  public final Banner previewBanner;

  @NonNull
  public final Button previewDelete;

  @NonNull
  public final ConstraintLayout previewLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPhotoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deletePhoto, @NonNull Banner previewBanner, @NonNull Button previewDelete,
      @NonNull ConstraintLayout previewLayout, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.deletePhoto = deletePhoto;
    this.previewBanner = previewBanner;
    this.previewDelete = previewDelete;
    this.previewLayout = previewLayout;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return this layout's ConstraintLayout root instead of the
    // parent, which bind requires.
    View root = inflater.inflate(R.layout.fragment_photo_preview, parent, false);
    // This requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.delete_photo;
      TextView deletePhoto = rootView.findViewById(id);
      if (deletePhoto == null) {
        break missingId;
      }

      id = R.id.preview_banner;
      Banner previewBanner = rootView.findViewById(id);
      if (previewBanner == null) {
        break missingId;
      }

      id = R.id.preview_delete;
      Button previewDelete = rootView.findViewById(id);
      if (previewDelete == null) {
        break missingId;
      }

      // Takes the root rather than searching, so it cannot be missing. It also leaves id
      // untouched, so a later failure still reports the right view.
      ConstraintLayout previewLayout = (ConstraintLayout) rootView;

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

      // The root is cast again here, which throws ClassCastException for a non-ConstraintLayout
      // root.
      return new FragmentPhotoPreviewBinding((ConstraintLayout) rootView, deletePhoto, previewBanner,
          previewDelete, previewLayout, title, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
