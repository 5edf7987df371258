/*
 * Holds the views of the dialog_xml_rank layout under a ConstraintLayout root: two buttons, three
 * image views, a ConstraintLayout guideline, a ShadowLayout from the com.lihang library and six
 * text views. The inflate overloads create the tree and defer to bind. bind resolves thirteen ids
 * one after another and constructs the holder only after all are found; otherwise it reports the
 * first absent one. Nothing is kept beyond the final view references.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;
import com.misavex.android.musicscore.R;

public final class DialogXmlRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final ImageView closeDialog;

  /**
   * A Guideline is a layout helper view of ConstraintLayout; it is still a required lookup, so
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final Button saveMp3;

  /**
   * ShadowLayout is a third-party view type; the view with this id in the layout must be that
   * class, or the assignment from the lookup throws ClassCastException.
   */
  @NonNull
  public final ShadowLayout shadowLayout2;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView textTotal;

  @NonNull
  public final TextView textTotalResult;

  /**
   * Only bind calls this, after checking every argument for null.
   */
  private DialogXmlRankBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancel,
      @NonNull ImageView closeDialog, @NonNull Guideline guideline3, @NonNull ImageView imageView7,
      @NonNull ImageView imageView8, @NonNull Button saveMp3, @NonNull ShadowLayout shadowLayout2,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4, @NonNull TextView textTotal, @NonNull TextView textTotalResult) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.closeDialog = closeDialog;
    this.guideline3 = guideline3;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.saveMp3 = saveMp3;
    this.shadowLayout2 = shadowLayout2;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.textTotal = textTotal;
    this.textTotalResult = textTotalResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogXmlRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment; the caller adds the root to a container later if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogXmlRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the explicit addView below does it, so the returned
    // binding is the same whichever path is used.
    View root = inflater.inflate(R.layout.dialog_xml_rank, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogXmlRankBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so breaking out leaves the failing id for the message.
    // Example: with close_dialog and text_4 both absent, the second lookup breaks first and
    // close_dialog is named; text_4 is never checked.
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.close_dialog;
      ImageView closeDialog = rootView.findViewById(id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = rootView.findViewById(id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = rootView.findViewById(id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.save_mp3;
      Button saveMp3 = rootView.findViewById(id);
      if (saveMp3 == null) {
        break missingId;
      }

      id = R.id.shadowLayout2;
      ShadowLayout shadowLayout2 = rootView.findViewById(id);
      if (shadowLayout2 == null) {
        break missingId;
      }

      id = R.id.text_1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text_2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text_3;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text_4;
      TextView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text_total;
      TextView textTotal = rootView.findViewById(id);
      if (textTotal == null) {
        break missingId;
      }

      id = R.id.text_total_result;
      TextView textTotalResult = rootView.findViewById(id);
      if (textTotalResult == null) {
        break missingId;
      }

      return new DialogXmlRankBinding((ConstraintLayout) rootView, cancel, closeDialog, guideline3,
          imageView7, imageView8, saveMp3, shadowLayout2, text1, text2, text3, text4, textTotal,
          textTotalResult);
    }
    // getResourceName turns the int id into package:type/entry form, such as a name ending in
    // id/close_dialog, for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
