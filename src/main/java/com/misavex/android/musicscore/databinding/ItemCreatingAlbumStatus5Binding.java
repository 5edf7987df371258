/*
 * Wraps the item_creating_album_status_5 layout, exposing an alert TextView, a delete ImageButton
 * and name and tag TextViews as typed fields. Callers get an instance from inflate, which builds
 * the tree and calls bind, or from bind directly on an existing tree. bind resolves the four ids
 * in a fixed order and hands the views to the constructor, which only stores them. The first id
 * that cannot be found stops binding with an exception naming that id.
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

public final class ItemCreatingAlbumStatus5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertItemCreating;

  @NonNull
  public final ImageButton deleteItemCreating;

  @NonNull
  public final TextView nameItemCreating;

  @NonNull
  public final TextView tagItemCreating;

  private ItemCreatingAlbumStatus5Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertItemCreating, @NonNull ImageButton deleteItemCreating,
      @NonNull TextView nameItemCreating, @NonNull TextView tagItemCreating) {
    this.rootView = rootView;
    this.alertItemCreating = alertItemCreating;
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
  public static ItemCreatingAlbumStatus5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreatingAlbumStatus5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater uses the parent only for layout params. The view is
    // added to the parent just when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_creating_album_status_5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreatingAlbumStatus5Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of lookups decides which id is reported when several are absent. If both
    // alert_item_creating and tag_item_creating are absent, only alert_item_creating appears in
    // the message, because the first break skips the rest.
    missingId: {
      id = R.id.alert_item_creating;
      TextView alertItemCreating = rootView.findViewById(id);
      if (alertItemCreating == null) {
        break missingId;
      }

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

      // The constructor argument order puts alert first, matching the field order, not the
      // layout's view order. The root must be a ConstraintLayout for the cast to succeed.
      return new ItemCreatingAlbumStatus5Binding((ConstraintLayout) rootView, alertItemCreating,
          deleteItemCreating, nameItemCreating, tagItemCreating);
    }
    // getResourceName turns the failing numeric id back into its package:type/name form, so the
    // message shows a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
