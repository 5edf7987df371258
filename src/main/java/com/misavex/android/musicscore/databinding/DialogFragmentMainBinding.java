/*
 * Holds typed references to the dialog_fragment_main layout under a ConstraintLayout root: two
 * ImageViews, a FragmentContainerView and a ProgressBar. inflate inflates the layout detached,
 * adds it to the parent only when requested and passes it to bind. bind checks each of the four
 * views by ID in order and throws on the first missing one.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class DialogFragmentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backDialog;

  @NonNull
  public final ImageView closeMainDialog;

  @NonNull
  public final FragmentContainerView fragmentDialogMain;

  @NonNull
  public final ProgressBar loginProgress;

  private DialogFragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backDialog, @NonNull ImageView closeMainDialog,
      @NonNull FragmentContainerView fragmentDialogMain, @NonNull ProgressBar loginProgress) {
    this.rootView = rootView;
    this.backDialog = backDialog;
    this.closeMainDialog = closeMainDialog;
    this.fragmentDialogMain = fragmentDialogMain;
    this.loginProgress = loginProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done by addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMainBinding bind(@NonNull View rootView) {
    // Last ID tried. After a break it identifies the view that could not be found.
    int id;
    // A null lookup breaks out of this block straight to the exception, so later views are not
    // searched.
    missingId: {
      id = R.id.back_dialog;
      ImageView backDialog = rootView.findViewById(id);
      if (backDialog == null) {
        break missingId;
      }

      id = R.id.close_main_dialog;
      ImageView closeMainDialog = rootView.findViewById(id);
      if (closeMainDialog == null) {
        break missingId;
      }

      id = R.id.fragment_dialog_main;
      FragmentContainerView fragmentDialogMain = rootView.findViewById(id);
      if (fragmentDialogMain == null) {
        break missingId;
      }

      id = R.id.login_progress;
      ProgressBar loginProgress = rootView.findViewById(id);
      if (loginProgress == null) {
        break missingId;
      }

      // Reached only when all four views were found. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new DialogFragmentMainBinding((ConstraintLayout) rootView, backDialog, closeMainDialog,
          fragmentDialogMain, loginProgress);
    }
    // The message carries the full resource name. For example, a missing progress bar gives a
    // message ending in id/login_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
