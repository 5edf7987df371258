/*
 * Binds the instrument selection item, a ConstraintLayout with two images and a name label. bind
 * looks up chosen_detail, chosen_icon and chosen_name in that order and either builds the binding
 * or throws with the first missing id; inflate creates the layout and hands it to bind.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemSelectionInstrumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chosenDetail;

  @NonNull
  public final ImageView chosenIcon;

  @NonNull
  public final TextView chosenName;

  /**
   * Reached only after bind has found all three views, so no field is ever null.
   */
  private ItemSelectionInstrumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chosenDetail, @NonNull ImageView chosenIcon,
      @NonNull TextView chosenName) {
    this.rootView = rootView;
    this.chosenDetail = chosenDetail;
    this.chosenIcon = chosenIcon;
    this.chosenName = chosenName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectionInstrumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectionInstrumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must not be null; the root is added to parent before bind
    // runs, so a failing bind leaves it attached.
    View root = inflater.inflate(R.layout.item_selection_instrument, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectionInstrumentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    missingId: {
      // A view of the wrong type under chosen_detail makes the assignment throw ClassCastException
      // instead of reaching the missing-id path.
      id = R.id.chosen_detail;
      ImageView chosenDetail = rootView.findViewById(R.id.chosen_detail);
      if (chosenDetail == null) {
        break missingId;
      }

      id = R.id.chosen_icon;
      ImageView chosenIcon = rootView.findViewById(R.id.chosen_icon);
      if (chosenIcon == null) {
        break missingId;
      }

      id = R.id.chosen_name;
      TextView chosenName = rootView.findViewById(R.id.chosen_name);
      if (chosenName == null) {
        break missingId;
      }

      return new ItemSelectionInstrumentBinding((ConstraintLayout) rootView, chosenDetail,
          chosenIcon, chosenName);
    }
    // For a missing chosen_name, the message reads Missing required view with ID: followed by the
    // package name and :id/chosen_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
