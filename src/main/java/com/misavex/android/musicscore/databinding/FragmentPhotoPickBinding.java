/*
 * Binds the fragment_photo_pick layout, whose root view is itself a ViewSwitcher, and exposes ten
 * views. These are a bottom bar, previous and next image buttons, a preview text button, a
 * checkbox, a zoom ImageView, two RecyclerViews, a subtitle and the switcher itself. bind finds
 * nine of them by id and takes the tenth from the root. Any absent id stops construction with a
 * NullPointerException that names it.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentPhotoPickBinding implements ViewBinding {
  /**
   * Refers to the same object as viewSwitcherPick. Both fields are filled from the one root passed
   * to bind.
   */
  @NonNull
  private final ViewSwitcher rootView;

  @NonNull
  public final FrameLayout bottomBarPick;

  @NonNull
  public final ImageButton btnLastPick;

  @NonNull
  public final ImageButton btnNextPick;

  @NonNull
  public final TextView btnPreviewPick;

  @NonNull
  public final CheckBox checkBoxPick;

  @NonNull
  public final ImageView imageViewPickZoom;

  /**
   * Two RecyclerViews are held, found under different ids, and each is bound independently.
   */
  @NonNull
  public final RecyclerView recyclerViewPick;

  @NonNull
  public final RecyclerView recyclerViewPickList;

  @NonNull
  public final TextView subTitlePick;

  /**
   * Public alias of the root, kept alongside the private rootView field returned by getRoot.
   */
  @NonNull
  public final ViewSwitcher viewSwitcherPick;

  /**
   * Stores the eleven references unchanged. No argument can be null here because bind checked them
   * first.
   */
  private FragmentPhotoPickBinding(@NonNull ViewSwitcher rootView,
      @NonNull FrameLayout bottomBarPick, @NonNull ImageButton btnLastPick,
      @NonNull ImageButton btnNextPick, @NonNull TextView btnPreviewPick,
      @NonNull CheckBox checkBoxPick, @NonNull ImageView imageViewPickZoom,
      @NonNull RecyclerView recyclerViewPick, @NonNull RecyclerView recyclerViewPickList,
      @NonNull TextView subTitlePick, @NonNull ViewSwitcher viewSwitcherPick) {
    this.rootView = rootView;
    this.bottomBarPick = bottomBarPick;
    this.btnLastPick = btnLastPick;
    this.btnNextPick = btnNextPick;
    this.btnPreviewPick = btnPreviewPick;
    this.checkBoxPick = checkBoxPick;
    this.imageViewPickZoom = imageViewPickZoom;
    this.recyclerViewPick = recyclerViewPick;
    this.recyclerViewPickList = recyclerViewPickList;
    this.subTitlePick = subTitlePick;
    this.viewSwitcherPick = viewSwitcherPick;
  }

  @Override
  @NonNull
  public ViewSwitcher getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoPickBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than the parent. The optional attach
    // below adds it afterwards.
    View root = inflater.inflate(R.layout.fragment_photo_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoPickBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    // Nine ids are checked in the order listed, so when several are absent the message names the
    // earliest of them.
    missingId: {
      id = R.id.bottom_bar_pick;
      FrameLayout bottomBarPick = rootView.findViewById(id);
      if (bottomBarPick == null) {
        break missingId;
      }

      id = R.id.btn_last_pick;
      ImageButton btnLastPick = rootView.findViewById(id);
      if (btnLastPick == null) {
        break missingId;
      }

      id = R.id.btn_next_pick;
      ImageButton btnNextPick = rootView.findViewById(id);
      if (btnNextPick == null) {
        break missingId;
      }

      id = R.id.btn_preview_pick;
      TextView btnPreviewPick = rootView.findViewById(id);
      if (btnPreviewPick == null) {
        break missingId;
      }

      id = R.id.check_box_pick;
      CheckBox checkBoxPick = rootView.findViewById(id);
      if (checkBoxPick == null) {
        break missingId;
      }

      id = R.id.image_view_pick_zoom;
      ImageView imageViewPickZoom = rootView.findViewById(id);
      if (imageViewPickZoom == null) {
        break missingId;
      }

      id = R.id.recycler_view_pick;
      RecyclerView recyclerViewPick = rootView.findViewById(id);
      if (recyclerViewPick == null) {
        break missingId;
      }

      id = R.id.recycler_view_pick_list;
      RecyclerView recyclerViewPickList = rootView.findViewById(id);
      if (recyclerViewPickList == null) {
        break missingId;
      }

      id = R.id.sub_title_pick;
      TextView subTitlePick = rootView.findViewById(id);
      if (subTitlePick == null) {
        break missingId;
      }

      // No lookup is needed, because the switcher is the root. The cast throws ClassCastException
      // if bind receives a view of another type.
      ViewSwitcher viewSwitcherPick = (ViewSwitcher) rootView;

      return new FragmentPhotoPickBinding((ViewSwitcher) rootView, bottomBarPick, btnLastPick,
          btnNextPick, btnPreviewPick, checkBoxPick, imageViewPickZoom, recyclerViewPick,
          recyclerViewPickList, subTitlePick, viewSwitcherPick);
    }
    // Converts the failed integer id into its resource name so the exception identifies the view
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
