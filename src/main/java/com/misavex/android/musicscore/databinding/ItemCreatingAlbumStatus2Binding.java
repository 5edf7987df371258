/*
 * Gives typed access to three child views of the item_creating_album_status_2 layout, a delete
 * ImageButton and two TextViews, with the ConstraintLayout root returned by getRoot. The inflate
 * overloads inflate that layout and pass the view to bind. bind resolves the same three ids as
 * ItemCreatingAlbumStatus1Binding and builds the object only if all are found; it checks only ids
 * and root type, not which of the two layouts supplied the view.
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

public final class ItemCreatingAlbumStatus2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton deleteItemCreating;

  @NonNull
  public final TextView nameItemCreating;

  @NonNull
  public final TextView tagItemCreating;

  private ItemCreatingAlbumStatus2Binding(@NonNull ConstraintLayout rootView,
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
  public static ItemCreatingAlbumStatus2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so layout params from XML are not applied and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreatingAlbumStatus2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the addView below is the only attach point; attachToParent true
    // with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.item_creating_album_status_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreatingAlbumStatus2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks out with id set to the id just tried; the order is delete, name,
    // then tag, so the earliest missing one is reported.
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

      // Reached only when all three lookups succeeded; a root that is not a ConstraintLayout makes
      // the cast throw ClassCastException.
      return new ItemCreatingAlbumStatus2Binding((ConstraintLayout) rootView, deleteItemCreating,
          nameItemCreating, tagItemCreating);
    }
    // getResourceName gives the full name, ending in id/name_item_creating for example, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
