/*
 * Looks up the views of the score paint item layout and keeps them as fields, so callers can reach
 * the delete, edit, name and visibility controls without their own findViewById calls. The inflate
 * overloads create the layout and pass its root to bind. bind resolves each view in turn and
 * either returns a binding or throws an exception naming the first id it could not find. getRoot
 * returns the LinearLayout that the layout is inflated into.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemScorePaintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deleteItemPaint;

  @NonNull
  public final Button editItemPaint;

  @NonNull
  public final EditText nameItemPaint;

  @NonNull
  public final Button visibleItemPaint;

  private ItemScorePaintBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton deleteItemPaint, @NonNull Button editItemPaint,
      @NonNull EditText nameItemPaint, @NonNull Button visibleItemPaint) {
    this.rootView = rootView;
    this.deleteItemPaint = deleteItemPaint;
    this.editItemPaint = editItemPaint;
    this.nameItemPaint = nameItemPaint;
    this.visibleItemPaint = visibleItemPaint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScorePaintBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScorePaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the parent can supply layout params without the
    // view being attached. attachToParent then adds the root by hand, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_score_paint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScorePaintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is assigned before its lookup, so when the block is left early, id still names the
      // view that was missing.
      id = R.id.delete_item_paint;
      ImageButton deleteItemPaint = rootView.findViewById(id);
      if (deleteItemPaint == null) {
        break missingId;
      }

      id = R.id.edit_item_paint;
      Button editItemPaint = rootView.findViewById(id);
      if (editItemPaint == null) {
        break missingId;
      }

      id = R.id.name_item_paint;
      EditText nameItemPaint = rootView.findViewById(id);
      if (nameItemPaint == null) {
        break missingId;
      }

      id = R.id.visible_item_paint;
      Button visibleItemPaint = rootView.findViewById(id);
      if (visibleItemPaint == null) {
        break missingId;
      }

      // Reached only when all four views were found. The cast requires the root to be a
      // LinearLayout.
      return new ItemScorePaintBinding((LinearLayout) rootView, deleteItemPaint, editItemPaint,
          nameItemPaint, visibleItemPaint);
    }
    // getResourceName turns the numeric id into its resource name for the error text. For example,
    // a missing edit button is reported by the name of R.id.edit_item_paint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
