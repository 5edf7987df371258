/*
 * Binds the study list row, a ConstraintLayout with three text labels and a plain View used as a
 * line. bind resolves detail_item_list, id_item_list, line_item_list and name_item_list in order,
 * returning a binding only when all four exist and otherwise throwing with the resource name of
 * the first absent id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemStudyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView detailItemList;

  @NonNull
  public final TextView idItemList;

  /**
   * Typed as View, so any widget at line_item_list passes the lookup without a cast error.
   */
  @NonNull
  public final View lineItemList;

  @NonNull
  public final TextView nameItemList;

  private ItemStudyListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView detailItemList, @NonNull TextView idItemList, @NonNull View lineItemList,
      @NonNull TextView nameItemList) {
    this.rootView = rootView;
    this.detailItemList = detailItemList;
    this.idItemList = idItemList;
    this.lineItemList = lineItemList;
    this.nameItemList = nameItemList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStudyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is false, parent may be null; when given, it still shapes the root's
   * layout parameters.
   */
  @NonNull
  public static ItemStudyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_study_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStudyListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    missingId: {
      id = R.id.detail_item_list;
      TextView detailItemList = rootView.findViewById(R.id.detail_item_list);
      if (detailItemList == null) {
        break missingId;
      }

      id = R.id.id_item_list;
      TextView idItemList = rootView.findViewById(R.id.id_item_list);
      if (idItemList == null) {
        break missingId;
      }

      // Since lineItemList is a View, this step fails only when the id is absent, never because of
      // the view's type.
      id = R.id.line_item_list;
      View lineItemList = rootView.findViewById(R.id.line_item_list);
      if (lineItemList == null) {
        break missingId;
      }

      id = R.id.name_item_list;
      TextView nameItemList = rootView.findViewById(R.id.name_item_list);
      if (nameItemList == null) {
        break missingId;
      }

      return new ItemStudyListBinding((ConstraintLayout) rootView, detailItemList, idItemList,
          lineItemList, nameItemList);
    }
    // For an absent id_item_list, the message ends in id/id_item_list, and line_item_list and
    // name_item_list are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
