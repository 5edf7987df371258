/*
 * Wraps the dialog_take_or_choose_photo layout, a LinearLayout root containing three LinearLayout
 * views with the IDs operation_0_btn, operation_1_btn and operation_2_btn. inflate creates the
 * tree and passes it to bind, which finds all three in order and builds the binding only when none
 * is missing.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class DialogTakeOrChoosePhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, not Button, so a click listener set on it applies to the whole
   * container.
   */
  @NonNull
  public final LinearLayout operation0Btn;

  @NonNull
  public final LinearLayout operation1Btn;

  @NonNull
  public final LinearLayout operation2Btn;

  private DialogTakeOrChoosePhotoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout operation0Btn, @NonNull LinearLayout operation1Btn,
      @NonNull LinearLayout operation2Btn) {
    this.rootView = rootView;
    this.operation0Btn = operation0Btn;
    this.operation1Btn = operation1Btn;
    this.operation2Btn = operation2Btn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTakeOrChoosePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the caller adds getRoot to its container or window, and the root's
    // layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTakeOrChoosePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the new root for bind; addView below attaches it when
    // asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_take_or_choose_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTakeOrChoosePhotoBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.operation_0_btn;
      LinearLayout operation0Btn = rootView.findViewById(id);
      if (operation0Btn == null) {
        break missingId;
      }

      id = R.id.operation_1_btn;
      LinearLayout operation1Btn = rootView.findViewById(id);
      if (operation1Btn == null) {
        break missingId;
      }

      id = R.id.operation_2_btn;
      LinearLayout operation2Btn = rootView.findViewById(id);
      if (operation2Btn == null) {
        break missingId;
      }

      // The root itself must also be a LinearLayout, or this cast throws ClassCastException.
      return new DialogTakeOrChoosePhotoBinding((LinearLayout) rootView, operation0Btn,
          operation1Btn, operation2Btn);
    }
    // Example: with operation_1_btn absent, the first check passes, the second breaks with id set
    // to that ID, and operation_2_btn is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
