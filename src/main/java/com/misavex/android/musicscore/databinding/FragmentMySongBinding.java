/*
 * Wraps the fragment_my_song layout in an object holding typed references to its root
 * ConstraintLayout and five children. inflate builds the view tree and passes its root to bind,
 * which looks up each child by id in a fixed order and stops at the first one absent, throwing
 * with that id's resource name. A binding that is returned therefore has every field non-null, and
 * the chose_dialog child is held as a nested binding rather than as a raw view.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentMySongBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding built over the view with id chose_dialog, so that view's own children are reached
   * through this object.
   */
  @NonNull
  public final ItemSelectionInstrumentBinding choseDialog;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final FragmentContainerView homeFragment;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ConstraintLayout mainSearch;

  private FragmentMySongBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemSelectionInstrumentBinding choseDialog,
      @NonNull ConstraintLayout constraintLayout2, @NonNull FragmentContainerView homeFragment,
      @NonNull ImageView imageView2, @NonNull ConstraintLayout mainSearch) {
    this.rootView = rootView;
    this.choseDialog = choseDialog;
    this.constraintLayout2 = constraintLayout2;
    this.homeFragment = homeFragment;
    this.imageView2 = imageView2;
    this.mainSearch = mainSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMySongBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMySongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params; attaching happens
    // separately because with attachToRoot true the inflater returns parent itself, and bind would
    // then search and cast the wrong root. When attachToParent is true, parent must be non-null,
    // since it is dereferenced.
    View root = inflater.inflate(R.layout.fragment_my_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMySongBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id of the view that
    // was not found, so the exception below names the first missing view in lookup order.
    missingId: {
      id = R.id.chose_dialog;
      View choseDialog = rootView.findViewById(id);
      if (choseDialog == null) {
        break missingId;
      }
      ItemSelectionInstrumentBinding binding_choseDialog = ItemSelectionInstrumentBinding.bind(choseDialog);

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = rootView.findViewById(id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.home_fragment;
      FragmentContainerView homeFragment = rootView.findViewById(id);
      if (homeFragment == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.main_search;
      ConstraintLayout mainSearch = rootView.findViewById(id);
      if (mainSearch == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentMySongBinding((ConstraintLayout) rootView, binding_choseDialog,
          constraintLayout2, homeFragment, imageView2, mainSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
