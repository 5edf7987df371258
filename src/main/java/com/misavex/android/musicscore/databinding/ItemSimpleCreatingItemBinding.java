/*
 * Binds the simple creating item row, a ConstraintLayout with three text labels and a delete
 * button. bind checks creation_tag_reward, delete_item_creating, name_item_creating and
 * tag_item_creating in order, stops at the first absent id and turns it into an exception message;
 * the inflate overloads create the layout and pass it on. Callers read views through the public
 * final fields, which stay fixed for the life of the binding.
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

public final class ItemSimpleCreatingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView creationTagReward;

  /**
   * The assignment in bind throws ClassCastException if the layout puts a widget other than an
   * ImageButton at delete_item_creating.
   */
  @NonNull
  public final ImageButton deleteItemCreating;

  @NonNull
  public final TextView nameItemCreating;

  @NonNull
  public final TextView tagItemCreating;

  private ItemSimpleCreatingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView creationTagReward, @NonNull ImageButton deleteItemCreating,
      @NonNull TextView nameItemCreating, @NonNull TextView tagItemCreating) {
    this.rootView = rootView;
    this.creationTagReward = creationTagReward;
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
  public static ItemSimpleCreatingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a null parent and attachToParent false, this behaves the same as the one-argument
   * overload.
   */
  @NonNull
  public static ItemSimpleCreatingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning parent, so root is always the new layout and
    // the addView below decides attachment.
    View root = inflater.inflate(R.layout.item_simple_creating_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleCreatingItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    missingId: {
      id = R.id.creation_tag_reward;
      TextView creationTagReward = rootView.findViewById(R.id.creation_tag_reward);
      if (creationTagReward == null) {
        break missingId;
      }

      // If the first label exists but the delete button does not, id is R.id.delete_item_creating
      // at the break, and neither name_item_creating nor tag_item_creating is looked up.
      id = R.id.delete_item_creating;
      ImageButton deleteItemCreating = rootView.findViewById(R.id.delete_item_creating);
      if (deleteItemCreating == null) {
        break missingId;
      }

      id = R.id.name_item_creating;
      TextView nameItemCreating = rootView.findViewById(R.id.name_item_creating);
      if (nameItemCreating == null) {
        break missingId;
      }

      id = R.id.tag_item_creating;
      TextView tagItemCreating = rootView.findViewById(R.id.tag_item_creating);
      if (tagItemCreating == null) {
        break missingId;
      }

      return new ItemSimpleCreatingItemBinding((ConstraintLayout) rootView, creationTagReward,
          deleteItemCreating, nameItemCreating, tagItemCreating);
    }
    // id holds the last id tried, which is the missing one, because the block is left right after
    // the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
