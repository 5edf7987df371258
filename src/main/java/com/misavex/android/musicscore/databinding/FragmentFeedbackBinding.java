/*
 * Binds the fragment_feedback layout to six typed fields under a LinearLayout root: two text
 * inputs, two frame containers, a submit button and a text label. inflate creates the layout, and
 * bind looks up each child by id in a fixed order, building the binding only when all six exist.
 * The first failed lookup sets the id named in the thrown NullPointerException, so callers never
 * receive a binding with a null field.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field order follows the alphabetical order of the ids, which is also the order bind checks
   * them in, so an earlier id in this list is reported first when several are missing.
   */
  @NonNull
  public final EditText editPhoneNum;

  @NonNull
  public final EditText inputFgFeedback;

  @NonNull
  public final FrameLayout qqFgFeedback;

  @NonNull
  public final Button submitFgFeedback;

  @NonNull
  public final TextView textPhone;

  @NonNull
  public final FrameLayout wxFgFeedback;

  private FragmentFeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText editPhoneNum,
      @NonNull EditText inputFgFeedback, @NonNull FrameLayout qqFgFeedback,
      @NonNull Button submitFgFeedback, @NonNull TextView textPhone,
      @NonNull FrameLayout wxFgFeedback) {
    this.rootView = rootView;
    this.editPhoneNum = editPhoneNum;
    this.inputFgFeedback = inputFgFeedback;
    this.qqFgFeedback = qqFgFeedback;
    this.submitFgFeedback = submitFgFeedback;
    this.textPhone = textPhone;
    this.wxFgFeedback = wxFgFeedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attachment waits for addView so that bind
    // always sees the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.edit_phone_num;
      EditText editPhoneNum = rootView.findViewById(id);
      if (editPhoneNum == null) {
        break missingId;
      }

      id = R.id.input_fg_feedback;
      EditText inputFgFeedback = rootView.findViewById(id);
      if (inputFgFeedback == null) {
        break missingId;
      }

      // FrameLayout is the declared type for both qq_fg_feedback and wx_fg_feedback; the two
      // containers are looked up by separate ids and checked independently.
      id = R.id.qq_fg_feedback;
      FrameLayout qqFgFeedback = rootView.findViewById(id);
      if (qqFgFeedback == null) {
        break missingId;
      }

      id = R.id.submit_fg_feedback;
      Button submitFgFeedback = rootView.findViewById(id);
      if (submitFgFeedback == null) {
        break missingId;
      }

      id = R.id.text_phone;
      TextView textPhone = rootView.findViewById(id);
      if (textPhone == null) {
        break missingId;
      }

      id = R.id.wx_fg_feedback;
      FrameLayout wxFgFeedback = rootView.findViewById(id);
      if (wxFgFeedback == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; bind on any other view type fails here with
      // ClassCastException even when all six children are found.
      return new FragmentFeedbackBinding((LinearLayout) rootView, editPhoneNum, inputFgFeedback,
          qqFgFeedback, submitFgFeedback, textPhone, wxFgFeedback);
    }
    // The name comes from the id of the view that failed, e.g.
    // "com.misavex.android.musicscore:id/edit_phone_num".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
