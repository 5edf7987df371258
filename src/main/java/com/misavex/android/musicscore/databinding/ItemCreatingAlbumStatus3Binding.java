/*
 * Wraps the item_creating_album_status_3 layout so callers reach its delete ImageButton and two
 * TextViews through typed fields instead of repeated lookups. Callers either inflate, which builds
 * the view tree and passes it to bind, or call bind on a tree they already hold. Both paths end in
 * the private constructor, which only stores the references. bind looks up each required id in a
 * fixed order and throws on the first one it cannot find.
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

public final class ItemCreatingAlbumStatus3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton deleteItemCreating;

  @NonNull
  public final TextView nameItemCreating;

  @NonNull
  public final TextView tagItemCreating;

  private ItemCreatingAlbumStatus3Binding(@NonNull ConstraintLayout rootView,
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
  public static ItemCreatingAlbumStatus3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreatingAlbumStatus3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without attaching the view. Attaching happens below only when asked, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_creating_album_status_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreatingAlbumStatus3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the lookup in progress, so a break leaves the id of the first absent view
    // for the message below. For example, if delete_item_creating is found but name_item_creating
    // is not, the exception names name_item_creating.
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

      // The cast requires the root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all three lookups have succeeded.
      return new ItemCreatingAlbumStatus3Binding((ConstraintLayout) rootView, deleteItemCreating,
          nameItemCreating, tagItemCreating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
