/*
 * Gives typed access to the single text label of the school selection item, whose root is a
 * FrameLayout. bind either returns a binding with its one field set or throws naming
 * text_item_selection, the only id it checks.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemSelectionSchoolBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child field; bind sets it only after confirming the lookup found a view.
   */
  @NonNull
  public final TextView textItemSelection;

  private ItemSelectionSchoolBinding(@NonNull FrameLayout rootView,
      @NonNull TextView textItemSelection) {
    this.rootView = rootView;
    this.textItemSelection = textItemSelection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the inflater drops the root's layout_ attributes; the root gets layout
   * parameters only when it is later added to a parent.
   */
  @NonNull
  public static ItemSelectionSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectionSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_selection_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectionSchoolBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    missingId: {
      id = R.id.text_item_selection;
      TextView textItemSelection = rootView.findViewById(R.id.text_item_selection);
      if (textItemSelection == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a FrameLayout.
      return new ItemSelectionSchoolBinding((FrameLayout) rootView, textItemSelection);
    }
    // Reached only when text_item_selection is absent, since the block holds a single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
