/*
 * Holds the two text labels of a FrameLayout item, content_item_tt and start_data_item_tt, found
 * once by bind. Either inflate overload inflates the layout and passes it to bind, which throws
 * naming the first of the two ids that is absent.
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

public final class ItemTextTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView contentItemTt;

  @NonNull
  public final TextView startDataItemTt;

  /**
   * Private; instances come only from bind, after both labels are found.
   */
  private ItemTextTextBinding(@NonNull FrameLayout rootView, @NonNull TextView contentItemTt,
      @NonNull TextView startDataItemTt) {
    this.rootView = rootView;
    this.contentItemTt = contentItemTt;
    this.startDataItemTt = startDataItemTt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaches by hand after inflating, so the returned binding always wraps the item and never the
   * parent; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ItemTextTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_text_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    missingId: {
      id = R.id.content_item_tt;
      TextView contentItemTt = rootView.findViewById(R.id.content_item_tt);
      if (contentItemTt == null) {
        break missingId;
      }

      // Only reached once content_item_tt was found, so a failure here names start_data_item_tt.
      id = R.id.start_data_item_tt;
      TextView startDataItemTt = rootView.findViewById(R.id.start_data_item_tt);
      if (startDataItemTt == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ItemTextTextBinding((FrameLayout) rootView, contentItemTt, startDataItemTt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
