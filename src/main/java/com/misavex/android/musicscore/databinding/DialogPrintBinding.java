/*
 * Wraps the dialog_print layout, rooted in a ConstraintLayout, and gives typed access to two
 * buttons, a close image, a LottieAnimationView and a title text view. The inflate overloads build
 * the tree and hand it to bind. bind resolves all five IDs in a fixed order and builds the binding
 * only when every one is found; otherwise it throws, naming the first missing ID.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.misavex.android.musicscore.R;

public final class DialogPrintBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with the ConstraintLayout type, so callers can show or
   * attach the whole content.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button canclePrint;

  @NonNull
  public final ImageView close;

  @NonNull
  public final Button confirmPrint;

  @NonNull
  public final LottieAnimationView progress;

  @NonNull
  public final TextView title;

  private DialogPrintBinding(@NonNull ConstraintLayout rootView, @NonNull Button canclePrint,
      @NonNull ImageView close, @NonNull Button confirmPrint,
      @NonNull LottieAnimationView progress, @NonNull TextView title) {
    this.rootView = rootView;
    this.canclePrint = canclePrint;
    this.close = close;
    this.confirmPrint = confirmPrint;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrintBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the result is detached and the root's layout_* attributes
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the explicit addView below. Passing false keeps inflate returning
    // the root; a true attachToParent needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrintBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.cancle_print;
      Button canclePrint = rootView.findViewById(id);
      if (canclePrint == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm_print;
      Button confirmPrint = rootView.findViewById(id);
      if (confirmPrint == null) {
        break missingId;
      }

      id = R.id.progress;
      // findViewById casts to the declared type, so a view with this ID that is not a
      // LottieAnimationView throws ClassCastException instead of taking the missing-ID path.
      LottieAnimationView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // This ID is read from com.lihang.R rather than the app's R, so bind only succeeds if a view
      // in dialog_print carries that ID.
      id = com.lihang.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DialogPrintBinding((ConstraintLayout) rootView, canclePrint, close, confirmPrint,
          progress, title);
    }
    // Reached only through a break, with id still holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
