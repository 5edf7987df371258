/*
 * Binds the dialog_input_album_info layout, whose root is a ScrollView, to fifteen typed child
 * views: edit texts, spinners, title texts, a FlexboxLayout, a FrameLayout, a Guideline and two
 * buttons. Callers reach the tree through getRoot and each widget through its public final field.
 * Both inflate overloads end in bind, which checks the fifteen ids in a fixed order and fails on
 * the first absent one. A binding is therefore only returned with every field non-null.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.misavex.android.musicscore.R;

/**
 * Every field is final and set once by the private constructor, so a binding cannot be pointed at
 * another tree; a new inflate or bind call is needed for each view tree.
 */
public final class DialogInputAlbumInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText authorInputDialogAlbumInfo;

  @NonNull
  public final TextView authorTitleDialogAlbumInfo;

  @NonNull
  public final ImageButton btnCloseDialogAlbumInfo;

  @NonNull
  public final Button btnOkDialogAlbumInfo;

  /**
   * Typed as the Flexbox library's FlexboxLayout, so the view under this id in the layout must be
   * that class or a subclass for the assignment in bind to pass.
   */
  @NonNull
  public final FlexboxLayout flexbox;

  /**
   * A ConstraintLayout Guideline is found like any other view even though the root is a
   * ScrollView, because findViewById walks the whole subtree.
   */
  @NonNull
  public final Guideline guideInDialogAlbumInfo;

  @NonNull
  public final Spinner instrumentInputDialogAlbumInfo;

  @NonNull
  public final TextView instrumentTitleDialogAlbumInfo;

  @NonNull
  public final Spinner levelInputDialogAlbumInfo;

  @NonNull
  public final TextView levelTitleDialogAlbumInfo;

  @NonNull
  public final EditText nameInputDialogAlbumInfo;

  @NonNull
  public final TextView nameTitleDialogAlbumInfo;

  @NonNull
  public final TextView titleDialogAlbumInfo;

  /**
   * Only this container is bound, as a plain FrameLayout; none of its children get fields here.
   */
  @NonNull
  public final FrameLayout typeInputDialogAlbumInfo;

  @NonNull
  public final TextView typeTitleDialogAlbumInfo;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null.
   */
  private DialogInputAlbumInfoBinding(@NonNull ScrollView rootView,
      @NonNull EditText authorInputDialogAlbumInfo, @NonNull TextView authorTitleDialogAlbumInfo,
      @NonNull ImageButton btnCloseDialogAlbumInfo, @NonNull Button btnOkDialogAlbumInfo,
      @NonNull FlexboxLayout flexbox, @NonNull Guideline guideInDialogAlbumInfo,
      @NonNull Spinner instrumentInputDialogAlbumInfo,
      @NonNull TextView instrumentTitleDialogAlbumInfo,
      @NonNull Spinner levelInputDialogAlbumInfo, @NonNull TextView levelTitleDialogAlbumInfo,
      @NonNull EditText nameInputDialogAlbumInfo, @NonNull TextView nameTitleDialogAlbumInfo,
      @NonNull TextView titleDialogAlbumInfo, @NonNull FrameLayout typeInputDialogAlbumInfo,
      @NonNull TextView typeTitleDialogAlbumInfo) {
    this.rootView = rootView;
    this.authorInputDialogAlbumInfo = authorInputDialogAlbumInfo;
    this.authorTitleDialogAlbumInfo = authorTitleDialogAlbumInfo;
    this.btnCloseDialogAlbumInfo = btnCloseDialogAlbumInfo;
    this.btnOkDialogAlbumInfo = btnOkDialogAlbumInfo;
    this.flexbox = flexbox;
    this.guideInDialogAlbumInfo = guideInDialogAlbumInfo;
    this.instrumentInputDialogAlbumInfo = instrumentInputDialogAlbumInfo;
    this.instrumentTitleDialogAlbumInfo = instrumentTitleDialogAlbumInfo;
    this.levelInputDialogAlbumInfo = levelInputDialogAlbumInfo;
    this.levelTitleDialogAlbumInfo = levelTitleDialogAlbumInfo;
    this.nameInputDialogAlbumInfo = nameInputDialogAlbumInfo;
    this.nameTitleDialogAlbumInfo = nameTitleDialogAlbumInfo;
    this.titleDialogAlbumInfo = titleDialogAlbumInfo;
    this.typeInputDialogAlbumInfo = typeInputDialogAlbumInfo;
    this.typeTitleDialogAlbumInfo = typeTitleDialogAlbumInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputAlbumInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps default layout params and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputAlbumInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the ScrollView root that bind expects;
    // attaching, if asked, happens by hand on the next step.
    View root = inflater.inflate(R.layout.dialog_input_album_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputAlbumInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.author_input_dialog_album_info;
      // The generic findViewById result is cast to EditText at this assignment, so a view of
      // another class with this id throws ClassCastException rather than reaching the missing-id
      // path.
      EditText authorInputDialogAlbumInfo = rootView.findViewById(id);
      if (authorInputDialogAlbumInfo == null) {
        break missingId;
      }

      id = R.id.author_title_dialog_album_info;
      TextView authorTitleDialogAlbumInfo = rootView.findViewById(id);
      if (authorTitleDialogAlbumInfo == null) {
        break missingId;
      }

      id = R.id.btn_close_dialog_album_info;
      ImageButton btnCloseDialogAlbumInfo = rootView.findViewById(id);
      if (btnCloseDialogAlbumInfo == null) {
        break missingId;
      }

      id = R.id.btn_ok_dialog_album_info;
      Button btnOkDialogAlbumInfo = rootView.findViewById(id);
      if (btnOkDialogAlbumInfo == null) {
        break missingId;
      }

      id = R.id.flexbox;
      FlexboxLayout flexbox = rootView.findViewById(id);
      if (flexbox == null) {
        break missingId;
      }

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

      id = R.id.level_input_dialog_album_info;
      Spinner levelInputDialogAlbumInfo = rootView.findViewById(id);
      if (levelInputDialogAlbumInfo == null) {
        break missingId;
      }

      id = R.id.level_title_dialog_album_info;
      TextView levelTitleDialogAlbumInfo = rootView.findViewById(id);
      if (levelTitleDialogAlbumInfo == null) {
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

      id = R.id.title_dialog_album_info;
      TextView titleDialogAlbumInfo = rootView.findViewById(id);
      if (titleDialogAlbumInfo == null) {
        break missingId;
      }

      id = R.id.type_input_dialog_album_info;
      FrameLayout typeInputDialogAlbumInfo = rootView.findViewById(id);
      if (typeInputDialogAlbumInfo == null) {
        break missingId;
      }

      id = R.id.type_title_dialog_album_info;
      TextView typeTitleDialogAlbumInfo = rootView.findViewById(id);
      if (typeTitleDialogAlbumInfo == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ScrollView; with any other root class this
      // throws ClassCastException after all fifteen lookups.
      return new DialogInputAlbumInfoBinding((ScrollView) rootView, authorInputDialogAlbumInfo,
          authorTitleDialogAlbumInfo, btnCloseDialogAlbumInfo, btnOkDialogAlbumInfo, flexbox,
          guideInDialogAlbumInfo, instrumentInputDialogAlbumInfo, instrumentTitleDialogAlbumInfo,
          levelInputDialogAlbumInfo, levelTitleDialogAlbumInfo, nameInputDialogAlbumInfo,
          nameTitleDialogAlbumInfo, titleDialogAlbumInfo, typeInputDialogAlbumInfo,
          typeTitleDialogAlbumInfo);
    }
    // If the layout lacks both btn_ok_dialog_album_info and level_input_dialog_album_info, only
    // btn_ok_dialog_album_info is reported, since it is the fourth check and the spinner the
    // ninth.
    String missingId = rootView.getResources().getResourceName(id);
    // This NullPointerException means the layout and this class disagree on the set of ids, not
    // that an argument was null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
