/*
 * Wraps the item_creating_album_status_4 layout, exposing its delete ImageButton, name TextView
 * and a tag Button as typed fields. inflate builds the tree and forwards it to bind, which
 * resolves the three ids in order and passes them to the constructor that stores them. The first
 * id that cannot be found ends bind with a NullPointerException naming that id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemCreatingAlbumStatus4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton deleteItemCreating;

  @NonNull
  public final TextView nameItemCreating;

  /**
   * The view under tag_item_creating is typed as a Button here, while the status 3 binding types
   * the same id as a TextView. The layout must therefore hold a Button under this id, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Button tagItemCreating;

  private ItemCreatingAlbumStatus4Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton deleteItemCreating, @NonNull TextView nameItemCreating,
      @NonNull Button tagItemCreating) {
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
  public static ItemCreatingAlbumStatus4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreatingAlbumStatus4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to supply layout params. Attaching is done explicitly afterwards,
    // and a true attachToParent with a null parent throws when addView is called.
    View root = inflater.inflate(R.layout.item_creating_album_status_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreatingAlbumStatus4Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break leaves the failing id in place. If
    // the first two views resolve and tag_item_creating does not, the message names
    // tag_item_creating.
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
      // findViewById infers Button as its return type from this declaration. A view of another
      // class under this id throws ClassCastException instead of returning null.
      Button tagItemCreating = rootView.findViewById(id);
      if (tagItemCreating == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemCreatingAlbumStatus4Binding((ConstraintLayout) rootView, deleteItemCreating,
          nameItemCreating, tagItemCreating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
