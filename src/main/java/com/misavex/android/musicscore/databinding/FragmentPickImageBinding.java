/*
 * Binds the fragment_pick_image layout, a ConstraintLayout root with a toolbar, a title, a
 * pickPhoto text view and a RecyclerView. The inflate overloads create the views and call bind.
 * bind finds the four children by id in order and constructs the binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentPickImageBinding implements ViewBinding {
  /**
   * Exposed through getRoot, typically passed as the fragment's content view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView pickPhoto;

  @NonNull
  public final RecyclerView recyclerViewPick;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind, after all four lookups have returned non-null views.
   */
  private FragmentPickImageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView pickPhoto,
      @NonNull RecyclerView recyclerViewPick, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.pickPhoto = pickPhoto;
    this.recyclerViewPick = recyclerViewPick;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickImageBinding inflate(@NonNull LayoutInflater inflater) {
    // The resulting root has no parent, so it must be attached before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. When attachToParent is
    // true, the next lines add it to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_pick_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPickImageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    // Lookups follow the field order. If both pick_photo and toolbar are missing, the message
    // names pick_photo.
    missingId: {
      id = R.id.pick_photo;
      TextView pickPhoto = rootView.findViewById(id);
      if (pickPhoto == null) {
        break missingId;
      }

      id = R.id.recycler_view_pick;
      RecyclerView recyclerViewPick = rootView.findViewById(id);
      if (recyclerViewPick == null) {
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

      // The cast throws ClassCastException for a root that is not a ConstraintLayout.
      return new FragmentPickImageBinding((ConstraintLayout) rootView, pickPhoto, recyclerViewPick,
          title, toolbar);
    }
    // getResourceName expands the failed id into its full resource name, giving the exception a
    // readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
