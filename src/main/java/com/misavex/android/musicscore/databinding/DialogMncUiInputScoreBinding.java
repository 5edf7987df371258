/*
 * Binds the dialog_mnc_ui_input_score layout, a ConstraintLayout root with cancel and confirm
 * buttons, an edit text and a title text. inflate creates the tree and passes it to bind. bind
 * looks up the four ids in order and returns a binding only when all exist, otherwise throwing
 * with the first missing id's name.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class DialogMncUiInputScoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelMuseDialog;

  @NonNull
  public final Button confirmMuseDialog;

  /**
   * The only input widget here; the buttons and title reuse ids that other dialog layouts also
   * declare.
   */
  @NonNull
  public final EditText editTextMuseDialog;

  @NonNull
  public final TextView titleMuseDialog;

  private DialogMncUiInputScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelMuseDialog, @NonNull Button confirmMuseDialog,
      @NonNull EditText editTextMuseDialog, @NonNull TextView titleMuseDialog) {
    this.rootView = rootView;
    this.cancelMuseDialog = cancelMuseDialog;
    this.confirmMuseDialog = confirmMuseDialog;
    this.editTextMuseDialog = editTextMuseDialog;
    this.titleMuseDialog = titleMuseDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMncUiInputScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached and the root's layout params are not tailored to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMncUiInputScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the dialog root and not the parent, which
    // keeps the cast in bind valid.
    View root = inflater.inflate(R.layout.dialog_mnc_ui_input_score, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMncUiInputScoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cancel_muse_dialog;
      Button cancelMuseDialog = rootView.findViewById(id);
      if (cancelMuseDialog == null) {
        break missingId;
      }

      id = R.id.confirm_muse_dialog;
      Button confirmMuseDialog = rootView.findViewById(id);
      if (confirmMuseDialog == null) {
        break missingId;
      }

      // A view with this id that is not an EditText fails this assignment with ClassCastException
      // instead of being reported as missing.
      id = R.id.edit_text_muse_dialog;
      EditText editTextMuseDialog = rootView.findViewById(id);
      if (editTextMuseDialog == null) {
        break missingId;
      }

      id = R.id.title_muse_dialog;
      TextView titleMuseDialog = rootView.findViewById(id);
      if (titleMuseDialog == null) {
        break missingId;
      }

      // All four lookups passed, but the root must still be a ConstraintLayout for the cast.
      return new DialogMncUiInputScoreBinding((ConstraintLayout) rootView, cancelMuseDialog,
          confirmMuseDialog, editTextMuseDialog, titleMuseDialog);
    }
    // If only title_muse_dialog is missing, the three earlier lookups succeed and the message
    // names title_muse_dialog, the last id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
