/*
 * Gives typed access to three child views of the item_creating_album_status_1 layout, a delete
 * ImageButton and two TextViews, with the ConstraintLayout root returned by getRoot. The inflate
 * overloads inflate the layout and pass the view to bind. bind finds each child by id and builds
 * the object only if all three exist; it checks only those ids and the root type, not which layout
 * the view came from, so it shares its ids with ItemCreatingAlbumStatus2Binding.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemCreatingAlbumStatus1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton deleteItemCreating;

  @NonNull
  public final TextView nameItemCreating;

  @NonNull
  public final TextView tagItemCreating;

  private ItemCreatingAlbumStatus1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton deleteItemCreating, @NonNull TextView nameItemCreating,
      @NonNull TextView tagItemCreating) {
    this.rootView = rootView;
    this.deleteItemCreating = deleteItemCreating;
    this.nameItemCreating = nameItemCreating;
    this.tagItemCreating = tagItemCreating;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreatingAlbumStatus1Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's XML layout params unapplied until the caller adds the view
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreatingAlbumStatus1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attaching happens only via addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_creating_album_status_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreatingAlbumStatus1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out keeps id at the failed lookup, so delete_item_creating is reported first when
    // several are absent.
    missingId: {
      id = R.id.delete_item_creating;
      ImageButton deleteItemCreating = rootView.findViewById(id);
      if (deleteItemCreating == null) {
        break missingId;
      }

      id = R.id.name_item_creating;
      TextView nameItemCreating = rootView.findViewById(id);
      if (nameItemCreating == null) {
        break missingId;
      }

      id = R.id.tag_item_creating;
      TextView tagItemCreating = rootView.findViewById(id);
      if (tagItemCreating == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemCreatingAlbumStatus1Binding((ConstraintLayout) rootView, deleteItemCreating,
          nameItemCreating, tagItemCreating);
    }
    // The resource name, ending in id/tag_item_creating for example, identifies the missing view
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
