/*
 * Wraps the dialog_no_storage layout, whose root is a LinearLayout, and exposes its confirm button
 * and two text views as typed fields. Both inflate overloads create the view tree and pass it to
 * bind. bind looks up every child by ID and only then calls the private constructor, so an
 * instance never exists with a missing view.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

/**
 * Instances come only from bind, so each field is set once and holds a view from the same tree as
 * rootView.
 */
public final class DialogNoStorageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmMuseDialog;

  @NonNull
  public final TextView msgMuseDialog;

  @NonNull
  public final TextView titleMuseDialog;

  private DialogNoStorageBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirmMuseDialog, @NonNull TextView msgMuseDialog,
      @NonNull TextView titleMuseDialog) {
    this.rootView = rootView;
    this.confirmMuseDialog = confirmMuseDialog;
    this.msgMuseDialog = msgMuseDialog;
    this.titleMuseDialog = titleMuseDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoStorageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attaching is requested, so inflate returns the new root rather
    // than the parent and bind can search and cast it; attachToParent true with a null parent
    // fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_no_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoStorageBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.confirm_muse_dialog;
      Button confirmMuseDialog = rootView.findViewById(id);
      if (confirmMuseDialog == null) {
        break missingId;
      }

      id = R.id.msg_muse_dialog;
      TextView msgMuseDialog = rootView.findViewById(id);
      if (msgMuseDialog == null) {
        break missingId;
      }

      id = R.id.title_muse_dialog;
      TextView titleMuseDialog = rootView.findViewById(id);
      if (titleMuseDialog == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, for example
      // when bind is handed a view from another layout.
      return new DialogNoStorageBinding((LinearLayout) rootView, confirmMuseDialog, msgMuseDialog,
          titleMuseDialog);
    }
    // getResourceName gives the full name in the form package:id/msg_muse_dialog, so the message
    // names the layout ID rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
