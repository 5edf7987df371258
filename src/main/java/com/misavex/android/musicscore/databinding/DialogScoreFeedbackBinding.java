/*
 * Wraps the dialog_score_feedback layout, rooted in a ScrollView, and exposes two buttons, two
 * edit fields, four check boxes, a Guideline and two text views. inflate creates the tree and
 * passes it to bind. bind checks eleven IDs in a fixed order and calls the private constructor
 * only when all are found. A missing ID stops the checks at once and is reported by name, so a
 * binding either has every field set or does not exist.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class DialogScoreFeedbackBinding implements ViewBinding {
  /**
   * Stored as a ScrollView because bind casts to it. A ScrollView takes one direct child, so the
   * other views lie deeper and are reached through findViewById's subtree search.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button cancelMuseDialog;

  @NonNull
  public final Button confirmMuseDialog;

  @NonNull
  public final EditText editPhoneNum;

  @NonNull
  public final EditText editTextMuseDialog;

  /**
   * The four check boxes are separate fields with no grouping in this class, so reading which ones
   * are ticked is left to the caller.
   */
  @NonNull
  public final CheckBox feedbackDialogErrorAudio;

  @NonNull
  public final CheckBox feedbackDialogErrorFunction;

  @NonNull
  public final CheckBox feedbackDialogErrorOthers;

  @NonNull
  public final CheckBox feedbackDialogErrorScore;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView textPhone;

  @NonNull
  public final TextView titleMuseDialog;

  /**
   * Takes the views in the same order as the fields; only bind calls it.
   */
  private DialogScoreFeedbackBinding(@NonNull ScrollView rootView,
      @NonNull Button cancelMuseDialog, @NonNull Button confirmMuseDialog,
      @NonNull EditText editPhoneNum, @NonNull EditText editTextMuseDialog,
      @NonNull CheckBox feedbackDialogErrorAudio, @NonNull CheckBox feedbackDialogErrorFunction,
      @NonNull CheckBox feedbackDialogErrorOthers, @NonNull CheckBox feedbackDialogErrorScore,
      @NonNull Guideline guideline, @NonNull TextView textPhone,
      @NonNull TextView titleMuseDialog) {
    this.rootView = rootView;
    this.cancelMuseDialog = cancelMuseDialog;
    this.confirmMuseDialog = confirmMuseDialog;
    this.editPhoneNum = editPhoneNum;
    this.editTextMuseDialog = editTextMuseDialog;
    this.feedbackDialogErrorAudio = feedbackDialogErrorAudio;
    this.feedbackDialogErrorFunction = feedbackDialogErrorFunction;
    this.feedbackDialogErrorOthers = feedbackDialogErrorOthers;
    this.feedbackDialogErrorScore = feedbackDialogErrorScore;
    this.guideline = guideline;
    this.textPhone = textPhone;
    this.titleMuseDialog = titleMuseDialog;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScoreFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root's layout_* attributes are not applied, and the
    // caller attaches getRoot later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScoreFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attach false so inflate returns the ScrollView itself; with true it would return the
    // parent, and bind would cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_score_feedback, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScoreFeedbackBinding bind(@NonNull View rootView) {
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

      // findViewById casts to the local's type, so a view with this ID that is not an EditText
      // throws ClassCastException rather than taking the missing-ID path.
      id = R.id.edit_phone_num;
      EditText editPhoneNum = rootView.findViewById(id);
      if (editPhoneNum == null) {
        break missingId;
      }

      id = R.id.edit_text_muse_dialog;
      EditText editTextMuseDialog = rootView.findViewById(id);
      if (editTextMuseDialog == null) {
        break missingId;
      }

      id = R.id.feedback_dialog_error_audio;
      CheckBox feedbackDialogErrorAudio = rootView.findViewById(id);
      if (feedbackDialogErrorAudio == null) {
        break missingId;
      }

      id = R.id.feedback_dialog_error_function;
      CheckBox feedbackDialogErrorFunction = rootView.findViewById(id);
      if (feedbackDialogErrorFunction == null) {
        break missingId;
      }

      id = R.id.feedback_dialog_error_others;
      CheckBox feedbackDialogErrorOthers = rootView.findViewById(id);
      if (feedbackDialogErrorOthers == null) {
        break missingId;
      }

      id = R.id.feedback_dialog_error_score;
      CheckBox feedbackDialogErrorScore = rootView.findViewById(id);
      if (feedbackDialogErrorScore == null) {
        break missingId;
      }

      // Required even though it only positions other views: deleting the Guideline from the layout
      // makes bind throw.
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.text_phone;
      TextView textPhone = rootView.findViewById(id);
      if (textPhone == null) {
        break missingId;
      }

      id = R.id.title_muse_dialog;
      TextView titleMuseDialog = rootView.findViewById(id);
      if (titleMuseDialog == null) {
        break missingId;
      }

      // Example: if the layout lacks both guideline and text_phone, the checks stop at guideline,
      // so only that ID appears in the message.
      return new DialogScoreFeedbackBinding((ScrollView) rootView, cancelMuseDialog,
          confirmMuseDialog, editPhoneNum, editTextMuseDialog, feedbackDialogErrorAudio,
          feedbackDialogErrorFunction, feedbackDialogErrorOthers, feedbackDialogErrorScore,
          guideline, textPhone, titleMuseDialog);
    }
    // Runs only after a break; id then holds the last ID assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
