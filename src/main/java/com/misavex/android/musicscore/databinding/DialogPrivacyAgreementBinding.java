/*
 * Wraps the dialog_privacy_agreement layout, whose root is a ShadowLayout from the com.lihang
 * library, exposing two buttons, a Guideline, a ScrollView and two text views. Callers either
 * inflate, which creates the tree and forwards it to bind, or call bind on a view they already
 * hold. bind checks the six IDs one by one and constructs the binding only when all resolve, so
 * every public field is non-null once it exists.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;
import com.misavex.android.musicscore.R;

public final class DialogPrivacyAgreementBinding implements ViewBinding {
  /**
   * Typed as ShadowLayout because bind casts the given root to that class; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final Button cancelMuseDialog;

  @NonNull
  public final Button confirmMuseDialog;

  /**
   * A Guideline is a ConstraintLayout helper view, yet it is still required: removing it from the
   * layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView msgMuseDialog;

  @NonNull
  public final ScrollView scrollView3;

  @NonNull
  public final TextView titleMuseDialog;

  private DialogPrivacyAgreementBinding(@NonNull ShadowLayout rootView,
      @NonNull Button cancelMuseDialog, @NonNull Button confirmMuseDialog,
      @NonNull Guideline guideline, @NonNull TextView msgMuseDialog,
      @NonNull ScrollView scrollView3, @NonNull TextView titleMuseDialog) {
    this.rootView = rootView;
    this.cancelMuseDialog = cancelMuseDialog;
    this.confirmMuseDialog = confirmMuseDialog;
    this.guideline = guideline;
    this.msgMuseDialog = msgMuseDialog;
    this.scrollView3 = scrollView3;
    this.titleMuseDialog = titleMuseDialog;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must add getRoot to a container or
    // window itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the inflated root; with true it would return the
    // parent, which bind would then search and cast to ShadowLayout.
    View root = inflater.inflate(R.layout.dialog_privacy_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyAgreementBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its ID.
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

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.msg_muse_dialog;
      // findViewById searches rootView's whole subtree, so this text view is found even if it is
      // nested inside the ScrollView.
      TextView msgMuseDialog = rootView.findViewById(id);
      if (msgMuseDialog == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      ScrollView scrollView3 = rootView.findViewById(id);
      if (scrollView3 == null) {
        break missingId;
      }

      id = R.id.title_muse_dialog;
      TextView titleMuseDialog = rootView.findViewById(id);
      if (titleMuseDialog == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a ShadowLayout, unlike the
      // NullPointerException used for missing children.
      return new DialogPrivacyAgreementBinding((ShadowLayout) rootView, cancelMuseDialog,
          confirmMuseDialog, guideline, msgMuseDialog, scrollView3, titleMuseDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
