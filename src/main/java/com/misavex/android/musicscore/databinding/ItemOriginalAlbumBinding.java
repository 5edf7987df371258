/*
 * Wraps the item_original_album layout, exposing audio and creation tag TextViews, a delete
 * ImageButton and a name TextView as typed fields. inflate builds the tree and forwards it to
 * bind. bind resolves the four ids in order and passes them to the private constructor that stores
 * them. The first id that cannot be found ends binding with an exception naming it.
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

public final class ItemOriginalAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView audioTag;

  @NonNull
  public final ImageButton btnDeleteItemOrigin;

  @NonNull
  public final TextView creationTag;

  @NonNull
  public final TextView nameItemOriginal;

  /**
   * Fields and parameters are ordered by id name, which is why audioTag comes before
   * btnDeleteItemOrigin.
   */
  private ItemOriginalAlbumBinding(@NonNull ConstraintLayout rootView, @NonNull TextView audioTag,
      @NonNull ImageButton btnDeleteItemOrigin, @NonNull TextView creationTag,
      @NonNull TextView nameItemOriginal) {
    this.rootView = rootView;
    this.audioTag = audioTag;
    this.btnDeleteItemOrigin = btnDeleteItemOrigin;
    this.creationTag = creationTag;
    this.nameItemOriginal = nameItemOriginal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOriginalAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOriginalAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_original_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOriginalAlbumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ids mix camelCase names such as audioTag with snake_case names such as creation_tag.
    // Each id must match the layout exactly, or its lookup returns null. For example, if audioTag
    // and btnDeleteItemOrigin resolve but creation_tag does not, the message names creation_tag.
    missingId: {
      id = R.id.audioTag;
      TextView audioTag = rootView.findViewById(id);
      if (audioTag == null) {
        break missingId;
      }

      id = R.id.btnDeleteItemOrigin;
      // The declared ImageButton type means a view of another class under this id throws
      // ClassCastException instead of returning null.
      ImageButton btnDeleteItemOrigin = rootView.findViewById(id);
      if (btnDeleteItemOrigin == null) {
        break missingId;
      }

      id = R.id.creation_tag;
      TextView creationTag = rootView.findViewById(id);
      if (creationTag == null) {
        break missingId;
      }

      id = R.id.nameItemOriginal;
      TextView nameItemOriginal = rootView.findViewById(id);
      if (nameItemOriginal == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and it runs only after all four views have been
      // found.
      return new ItemOriginalAlbumBinding((ConstraintLayout) rootView, audioTag,
          btnDeleteItemOrigin, creationTag, nameItemOriginal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
