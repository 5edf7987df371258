/*
 * Wraps the item_creating_album_status_6 layout, exposing an alert TextView, a delete ImageButton,
 * a name TextView and a tag LinearLayout as typed fields. inflate builds the view tree and hands
 * it to bind. bind finds each of the four ids in order and passes them to the private constructor,
 * which stores them and nothing more. If any id cannot be found, bind throws a
 * NullPointerException whose message names the first one absent.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemCreatingAlbumStatus6Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertItemCreating;

  @NonNull
  public final ImageButton deleteItemCreating;

  @NonNull
  public final TextView nameItemCreating;

  /**
   * Here tag_item_creating is a LinearLayout container, where the status 3 and 5 bindings type it
   * as a TextView and status 4 as a Button. Code that handles these item bindings together cannot
   * treat this field as text.
   */
  @NonNull
  public final LinearLayout tagItemCreating;

  private ItemCreatingAlbumStatus6Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertItemCreating, @NonNull ImageButton deleteItemCreating,
      @NonNull TextView nameItemCreating, @NonNull LinearLayout tagItemCreating) {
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
  public static ItemCreatingAlbumStatus6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreatingAlbumStatus6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, because attachToRoot is false. Attaching is a
    // separate step that runs only when attachToParent is true, and that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_creating_album_status_6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreatingAlbumStatus6Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every found view is a local until the constructor call, so a break discards any lookups that
    // already succeeded. For example, with three views found and tag_item_creating absent, the
    // exception names tag_item_creating and no binding is created.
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
      // The declared LinearLayout type fixes what findViewById returns. A view of another class
      // under this id throws ClassCastException rather than reaching the null check.
      LinearLayout tagItemCreating = rootView.findViewById(id);
      if (tagItemCreating == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new ItemCreatingAlbumStatus6Binding((ConstraintLayout) rootView, alertItemCreating,
          deleteItemCreating, nameItemCreating, tagItemCreating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
