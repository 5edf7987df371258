/*
 * Wraps the views of the dialog_unregister_account layout in one holder object. Both inflate
 * overloads build the view tree and pass it to bind, and bind is also the entry point for a root
 * inflated elsewhere. bind looks up two buttons and two text views by id and only then calls the
 * private constructor, so a layout missing any of them fails in one place with the missing id
 * named.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

/**
 * Instances are immutable: all five fields are final and set once in the constructor, which only
 * bind calls.
 */
public final class DialogUnregisterAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelMuseDialog;

  @NonNull
  public final Button confirmMuseDialog;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView titleMuseDialog;

  private DialogUnregisterAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelMuseDialog, @NonNull Button confirmMuseDialog,
      @NonNull TextView textView, @NonNull TextView titleMuseDialog) {
    this.rootView = rootView;
    this.cancelMuseDialog = cancelMuseDialog;
    this.confirmMuseDialog = confirmMuseDialog;
    this.textView = textView;
    this.titleMuseDialog = titleMuseDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnregisterAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnregisterAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_unregister_account, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnregisterAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it holds the id of the first view found
    // missing, in the order checked here.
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

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.title_muse_dialog;
      TextView titleMuseDialog = rootView.findViewById(id);
      if (titleMuseDialog == null) {
        break missingId;
      }

      return new DialogUnregisterAccountBinding((ConstraintLayout) rootView, cancelMuseDialog,
          confirmMuseDialog, textView, titleMuseDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
