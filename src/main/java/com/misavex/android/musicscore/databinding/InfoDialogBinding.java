/*
 * Gives typed access to the twelve child views of the info_dialog layout, two EditTexts, a
 * Spinner, a ScrollView, a ProgressBar, a Guideline, two buttons and four TextViews, with the
 * ConstraintLayout root returned by getRoot. The inflate overloads inflate that layout and hand
 * the result to bind; a view inflated elsewhere can go directly to bind. bind looks each child up
 * by id in a fixed order and builds the object only when all twelve are present, otherwise it
 * throws a NullPointerException naming the first absent id. Every field is final and set once in
 * the private constructor.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class InfoDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText authorInputDialogAlbumInfo;

  @NonNull
  public final TextView authorTitleDialogAlbumInfo;

  @NonNull
  public final ImageButton btnCloseUpload;

  @NonNull
  public final Button btnOkDialogAlbumInfo;

  /**
   * Guideline is a View, so it is found and required like the other children, and a layout without
   * it makes bind fail.
   */
  @NonNull
  public final Guideline guideInDialogAlbumInfo;

  @NonNull
  public final Spinner instrumentInputDialogAlbumInfo;

  @NonNull
  public final TextView instrumentTitleDialogAlbumInfo;

  @NonNull
  public final ScrollView layoutUpload;

  @NonNull
  public final EditText nameInputDialogAlbumInfo;

  @NonNull
  public final TextView nameTitleDialogAlbumInfo;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView titleDialogAlbumInfo;

  /**
   * Private, so callers obtain instances only through bind or inflate, which guarantee every one
   * of the thirteen arguments is non-null.
   */
  private InfoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText authorInputDialogAlbumInfo, @NonNull TextView authorTitleDialogAlbumInfo,
      @NonNull ImageButton btnCloseUpload, @NonNull Button btnOkDialogAlbumInfo,
      @NonNull Guideline guideInDialogAlbumInfo,
      @NonNull Spinner instrumentInputDialogAlbumInfo,
      @NonNull TextView instrumentTitleDialogAlbumInfo, @NonNull ScrollView layoutUpload,
      @NonNull EditText nameInputDialogAlbumInfo, @NonNull TextView nameTitleDialogAlbumInfo,
      @NonNull ProgressBar progress, @NonNull TextView titleDialogAlbumInfo) {
    this.rootView = rootView;
    this.authorInputDialogAlbumInfo = authorInputDialogAlbumInfo;
    this.authorTitleDialogAlbumInfo = authorTitleDialogAlbumInfo;
    this.btnCloseUpload = btnCloseUpload;
    this.btnOkDialogAlbumInfo = btnOkDialogAlbumInfo;
    this.guideInDialogAlbumInfo = guideInDialogAlbumInfo;
    this.instrumentInputDialogAlbumInfo = instrumentInputDialogAlbumInfo;
    this.instrumentTitleDialogAlbumInfo = instrumentTitleDialogAlbumInfo;
    this.layoutUpload = layoutUpload;
    this.nameInputDialogAlbumInfo = nameInputDialogAlbumInfo;
    this.nameTitleDialogAlbumInfo = nameTitleDialogAlbumInfo;
    this.progress = progress;
    this.titleDialogAlbumInfo = titleDialogAlbumInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's layout params from XML are dropped; the caller
    // has to place the returned root in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches because attachToRoot is false; a non-null parent only lends
    // layout params, and the branch below decides whether to add the view.
    View root = inflater.inflate(R.layout.info_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, since addView is called on it
      // directly and would throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in this order and stop at the first null, with id still set to that lookup's id,
    // so if both progress and layout_upload are missing only layout_upload, checked earlier, is
    // reported.
    missingId: {
      id = R.id.author_input_dialog_album_info;
      EditText authorInputDialogAlbumInfo = rootView.findViewById(id);
      if (authorInputDialogAlbumInfo == null) {
        break missingId;
      }

      id = R.id.author_title_dialog_album_info;
      TextView authorTitleDialogAlbumInfo = rootView.findViewById(id);
      if (authorTitleDialogAlbumInfo == null) {
        break missingId;
      }

      id = R.id.btn_close_upload;
      ImageButton btnCloseUpload = rootView.findViewById(id);
      if (btnCloseUpload == null) {
        break missingId;
      }

      id = R.id.btn_ok_dialog_album_info;
      Button btnOkDialogAlbumInfo = rootView.findViewById(id);
      if (btnOkDialogAlbumInfo == null) {
        break missingId;
      }

      // The lookup is typed as Guideline, so a view with this id that is not a Guideline throws
      // ClassCastException at this assignment rather than yielding null.
      id = R.id.guide_in_dialog_album_info;
      Guideline guideInDialogAlbumInfo = rootView.findViewById(id);
      if (guideInDialogAlbumInfo == null) {
        break missingId;
      }

      id = R.id.instrument_input_dialog_album_info;
      Spinner instrumentInputDialogAlbumInfo = rootView.findViewById(id);
      if (instrumentInputDialogAlbumInfo == null) {
        break missingId;
      }

      id = R.id.instrument_title_dialog_album_info;
      TextView instrumentTitleDialogAlbumInfo = rootView.findViewById(id);
      if (instrumentTitleDialogAlbumInfo == null) {
        break missingId;
      }

      id = R.id.layout_upload;
      ScrollView layoutUpload = rootView.findViewById(id);
      if (layoutUpload == null) {
        break missingId;
      }

      id = R.id.name_input_dialog_album_info;
      EditText nameInputDialogAlbumInfo = rootView.findViewById(id);
      if (nameInputDialogAlbumInfo == null) {
        break missingId;
      }

      id = R.id.name_title_dialog_album_info;
      TextView nameTitleDialogAlbumInfo = rootView.findViewById(id);
      if (nameTitleDialogAlbumInfo == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title_dialog_album_info;
      TextView titleDialogAlbumInfo = rootView.findViewById(id);
      if (titleDialogAlbumInfo == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned views; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new InfoDialogBinding((ConstraintLayout) rootView, authorInputDialogAlbumInfo,
          authorTitleDialogAlbumInfo, btnCloseUpload, btnOkDialogAlbumInfo, guideInDialogAlbumInfo,
          instrumentInputDialogAlbumInfo, instrumentTitleDialogAlbumInfo, layoutUpload,
          nameInputDialogAlbumInfo, nameTitleDialogAlbumInfo, progress, titleDialogAlbumInfo);
    }
    // The numeric id is turned into its resource name, ending in id/guide_in_dialog_album_info for
    // example, so the message names the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
