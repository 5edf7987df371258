/*
 * Binds the fragment_photo_check_preview layout, a RelativeLayout root holding a submit button, a
 * play icon, a SeekBar with start and end time labels, and a RecyclerView. Callers obtain an
 * instance through inflate, which creates the tree, or through bind, when the tree already exists.
 * bind resolves all eight children before constructing anything. A layout missing any of them ends
 * in a NullPointerException rather than a partly filled binding.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentPhotoCheckPreviewBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot for use as the fragment's content view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TextView previewEndTime;

  @NonNull
  public final ConstraintLayout previewLayout;

  @NonNull
  public final ImageView previewPlay;

  /**
   * Only the reference is held here. Its progress range and listeners are left to the code that
   * uses the binding.
   */
  @NonNull
  public final SeekBar previewSeekbar;

  @NonNull
  public final TextView previewStartTime;

  /**
   * The same id name appears in the photo-check layout, but each lookup is scoped to its own root,
   * so the two do not clash.
   */
  @NonNull
  public final ConstraintLayout recyclerviewLayout;

  @NonNull
  public final RecyclerView recyclerviewPhotocompleted;

  /**
   * Takes every view already resolved and only stores them, so it cannot fail.
   */
  private FragmentPhotoCheckPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnSubmit, @NonNull TextView previewEndTime,
      @NonNull ConstraintLayout previewLayout, @NonNull ImageView previewPlay,
      @NonNull SeekBar previewSeekbar, @NonNull TextView previewStartTime,
      @NonNull ConstraintLayout recyclerviewLayout,
      @NonNull RecyclerView recyclerviewPhotocompleted) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.previewEndTime = previewEndTime;
    this.previewLayout = previewLayout;
    this.previewPlay = previewPlay;
    this.previewSeekbar = previewSeekbar;
    this.previewStartTime = previewStartTime;
    this.recyclerviewLayout = recyclerviewLayout;
    this.recyclerviewPhotocompleted = recyclerviewPhotocompleted;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoCheckPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false. The root is then detached and carries no
    // parent-specific layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoCheckPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout's own root, which is what bind
    // must search. Attaching, when requested, happens on the next line instead.
    View root = inflater.inflate(R.layout.fragment_photo_check_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoCheckPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    // The id is assigned before each lookup so that, on a break, it names exactly the view that
    // came back null.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.preview_end_time;
      TextView previewEndTime = rootView.findViewById(id);
      if (previewEndTime == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      ConstraintLayout previewLayout = rootView.findViewById(id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.preview_play;
      ImageView previewPlay = rootView.findViewById(id);
      if (previewPlay == null) {
        break missingId;
      }

      id = R.id.preview_seekbar;
      SeekBar previewSeekbar = rootView.findViewById(id);
      if (previewSeekbar == null) {
        break missingId;
      }

      id = R.id.preview_start_time;
      TextView previewStartTime = rootView.findViewById(id);
      if (previewStartTime == null) {
        break missingId;
      }

      id = R.id.recyclerview_layout;
      ConstraintLayout recyclerviewLayout = rootView.findViewById(id);
      if (recyclerviewLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview_photocompleted;
      RecyclerView recyclerviewPhotocompleted = rootView.findViewById(id);
      if (recyclerviewPhotocompleted == null) {
        break missingId;
      }

      // The single place an instance is built. It is reached only after all eight lookups succeed.
      return new FragmentPhotoCheckPreviewBinding((RelativeLayout) rootView, btnSubmit,
          previewEndTime, previewLayout, previewPlay, previewSeekbar, previewStartTime,
          recyclerviewLayout, recyclerviewPhotocompleted);
    }
    // For a missing preview_seekbar, the message reads "Missing required view with ID: " followed
    // by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
