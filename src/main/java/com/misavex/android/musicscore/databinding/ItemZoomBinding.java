/*
 * Holds typed references to the views of the item_zoom layout: a ConstraintLayout root, two
 * ShadowLayout children and a TextView. Callers either inflate the layout through an inflate
 * overload or hand an already inflated view to bind, and both routes end in bind. bind looks up
 * each child by id and throws a NullPointerException naming the first id it cannot find. The root
 * is exposed twice, through getRoot() and through the public layout field, and both refer to the
 * same object.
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

import com.lihang.ShadowLayout;
import com.misavex.android.musicscore.R;

public final class ItemZoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ShadowLayout zoomAdd;

  @NonNull
  public final ShadowLayout zoomReduce;

  @NonNull
  public final TextView zoomText;

  private ItemZoomBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull ShadowLayout zoomAdd, @NonNull ShadowLayout zoomReduce,
      @NonNull TextView zoomText) {
    this.rootView = rootView;
    this.layout = layout;
    this.zoomAdd = zoomAdd;
    this.zoomReduce = zoomReduce;
    this.zoomText = zoomText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so parent only supplies layout parameters and adding is done
    // below on request; if attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZoomBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out leaves id holding the id that was
    // missing; if both zoom_add and zoom_text were absent, the message names zoom_add, because
    // lookups stop at the first failure.
    missingId: {
      // The root itself is the layout field, with no lookup; a root of another type fails here
      // with a ClassCastException before any child is checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.zoom_add;
      ShadowLayout zoomAdd = rootView.findViewById(id);
      if (zoomAdd == null) {
        break missingId;
      }

      id = R.id.zoom_reduce;
      ShadowLayout zoomReduce = rootView.findViewById(id);
      if (zoomReduce == null) {
        break missingId;
      }

      id = R.id.zoom_text;
      TextView zoomText = rootView.findViewById(id);
      if (zoomText == null) {
        break missingId;
      }

      return new ItemZoomBinding((ConstraintLayout) rootView, layout, zoomAdd, zoomReduce,
          zoomText);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
