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

import com.misavex.android.musicscore.R;

/**
 * Binds the fragment_photo_upload2 layout, a ConstraintLayout root with a toolbar and title, a
 * next button, an inner ConstraintLayout, a RecyclerView and an included PDF item. Most children
 * are stored as plain views. The include is stored as its own ItemUploadPdfBinding, so its inner
 * views are reached through layoutPdf. bind checks each id in turn and fails with the first one
 * absent.
 */
public final class FragmentPhotoUpload2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNextUpload;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Holds a nested binding instead of a raw View, built in bind from the view found under
   * layout_pdf.
   */
  @NonNull
  public final ItemUploadPdfBinding layoutPdf;

  @NonNull
  public final RecyclerView recyclerViewUpload;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Receives the included layout already wrapped, so it stores the nested binding as given.
   */
  private FragmentPhotoUpload2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNextUpload, @NonNull ConstraintLayout constraintLayout,
      @NonNull ItemUploadPdfBinding layoutPdf, @NonNull RecyclerView recyclerViewUpload,
      @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnNextUpload = btnNextUpload;
    this.constraintLayout = constraintLayout;
    this.layoutPdf = layoutPdf;
    this.recyclerViewUpload = recyclerViewUpload;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoUpload2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoUpload2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation without attaching returns this layout's root, and bind then searches beneath it.
    View root = inflater.inflate(R.layout.fragment_photo_upload2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoUpload2Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    // The lookup for constraintLayout searches below the root, so it finds a descendant rather
    // than the root itself.
    missingId: {
      id = R.id.btn_next_upload;
      Button btnNextUpload = rootView.findViewById(id);
      if (btnNextUpload == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.layout_pdf;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View layoutPdf = rootView.findViewById(id);
      if (layoutPdf == null) {
        break missingId;
      }
      // Runs only after the null check above, so ItemUploadPdfBinding.bind always receives a found
      // view.
      ItemUploadPdfBinding binding_layoutPdf = ItemUploadPdfBinding.bind(layoutPdf);

      id = R.id.recycler_view_upload;
      RecyclerView recyclerViewUpload = rootView.findViewById(id);
      if (recyclerViewUpload == null) {
        break missingId;
      }

      // title and toolbar ids also appear in other layouts, but findViewById is scoped to this
      // rootView.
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

      return new FragmentPhotoUpload2Binding((ConstraintLayout) rootView, btnNextUpload,
          constraintLayout, binding_layoutPdf, recyclerViewUpload, title, toolbar);
    }
    // Reached by any of the six break statements. id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
