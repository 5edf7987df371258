/*
 * Wraps the item_my_study_data layout, a LinearLayout root with a count TextView and a title
 * TextView exposed as fields. inflate builds the tree and hands it to bind. bind looks up count
 * first, then title, and passes both to the constructor that stores them. The first absent id
 * stops binding with an exception naming that id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemMyStudyDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countItemData;

  @NonNull
  public final TextView titleItemData;

  /**
   * The constructor takes count before title, the same order bind resolves them in.
   */
  private ItemMyStudyDataBinding(@NonNull LinearLayout rootView, @NonNull TextView countItemData,
      @NonNull TextView titleItemData) {
    this.rootView = rootView;
    this.countItemData = countItemData;
    this.titleItemData = titleItemData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyStudyDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyStudyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true the parent must be
    // non-null, since it is used directly below.
    View root = inflater.inflate(R.layout.item_my_study_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyStudyDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so it always names the view whose search failed. If
    // count_item_data is found and title_item_data is not, the message names title_item_data.
    missingId: {
      id = R.id.count_item_data;
      TextView countItemData = rootView.findViewById(id);
      if (countItemData == null) {
        break missingId;
      }

      id = R.id.title_item_data;
      TextView titleItemData = rootView.findViewById(id);
      if (titleItemData == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new ItemMyStudyDataBinding((LinearLayout) rootView, countItemData, titleItemData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
