/*
 * Binds the fragment_add_teacher layout. A FrameLayout root holds an avatar image, two buttons, a
 * clear image button, a text input, two text views, a nested FrameLayout and an AppCompat toolbar.
 * Either inflate overload builds the tree and hands it to bind. bind finds the nine views by id in
 * the order the fields are declared, and constructs the holder only if none is missing.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentAddTeacherBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatarFgAddTeacher;

  @NonNull
  public final Button btnAddFgAddTeacher;

  @NonNull
  public final ImageButton clearFgAddTeacher;

  @NonNull
  public final TextView hintFgAddTeacher;

  @NonNull
  public final EditText inputFgAddTeacher;

  @NonNull
  public final Button inviteFgAddTeacher;

  @NonNull
  public final TextView nameFgAddTeacher;

  /**
   * A second FrameLayout inside the root; findViewById searches descendants, so nesting does not
   * affect the lookup.
   */
  @NonNull
  public final FrameLayout resultViewFgAddTeacher;

  /**
   * This is the androidx.appcompat Toolbar; the layout's view with this id must be that class or a
   * subclass of it.
   */
  @NonNull
  public final Toolbar titleBarFgAddTeacher;

  /**
   * Ten references are set once here; the constructor is private and only bind calls it.
   */
  private FragmentAddTeacherBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView avatarFgAddTeacher, @NonNull Button btnAddFgAddTeacher,
      @NonNull ImageButton clearFgAddTeacher, @NonNull TextView hintFgAddTeacher,
      @NonNull EditText inputFgAddTeacher, @NonNull Button inviteFgAddTeacher,
      @NonNull TextView nameFgAddTeacher, @NonNull FrameLayout resultViewFgAddTeacher,
      @NonNull Toolbar titleBarFgAddTeacher) {
    this.rootView = rootView;
    this.avatarFgAddTeacher = avatarFgAddTeacher;
    this.btnAddFgAddTeacher = btnAddFgAddTeacher;
    this.clearFgAddTeacher = clearFgAddTeacher;
    this.hintFgAddTeacher = hintFgAddTeacher;
    this.inputFgAddTeacher = inputFgAddTeacher;
    this.inviteFgAddTeacher = inviteFgAddTeacher;
    this.nameFgAddTeacher = nameFgAddTeacher;
    this.resultViewFgAddTeacher = resultViewFgAddTeacher;
    this.titleBarFgAddTeacher = titleBarFgAddTeacher;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root without container layout params; add it to a parent later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater apply the root's layout_ attributes without
    // adding it; the branch below adds it on request.
    View root = inflater.inflate(R.layout.fragment_add_teacher, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddTeacherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null lookup ends the block with id naming that view. Example: a layout lacking
    // hint_fg_add_teacher and title_bar_fg_add_teacher reports only hint_fg_add_teacher, fourth in
    // order.
    missingId: {
      id = R.id.avatar_fg_add_teacher;
      ImageView avatarFgAddTeacher = rootView.findViewById(id);
      if (avatarFgAddTeacher == null) {
        break missingId;
      }

      id = R.id.btn_add_fg_add_teacher;
      Button btnAddFgAddTeacher = rootView.findViewById(id);
      if (btnAddFgAddTeacher == null) {
        break missingId;
      }

      id = R.id.clear_fg_add_teacher;
      ImageButton clearFgAddTeacher = rootView.findViewById(id);
      if (clearFgAddTeacher == null) {
        break missingId;
      }

      id = R.id.hint_fg_add_teacher;
      TextView hintFgAddTeacher = rootView.findViewById(id);
      if (hintFgAddTeacher == null) {
        break missingId;
      }

      id = R.id.input_fg_add_teacher;
      EditText inputFgAddTeacher = rootView.findViewById(id);
      if (inputFgAddTeacher == null) {
        break missingId;
      }

      id = R.id.invite_fg_add_teacher;
      Button inviteFgAddTeacher = rootView.findViewById(id);
      if (inviteFgAddTeacher == null) {
        break missingId;
      }

      id = R.id.name_fg_add_teacher;
      TextView nameFgAddTeacher = rootView.findViewById(id);
      if (nameFgAddTeacher == null) {
        break missingId;
      }

      id = R.id.result_view_fg_add_teacher;
      FrameLayout resultViewFgAddTeacher = rootView.findViewById(id);
      if (resultViewFgAddTeacher == null) {
        break missingId;
      }

      id = R.id.title_bar_fg_add_teacher;
      Toolbar titleBarFgAddTeacher = rootView.findViewById(id);
      if (titleBarFgAddTeacher == null) {
        break missingId;
      }

      return new FragmentAddTeacherBinding((FrameLayout) rootView, avatarFgAddTeacher,
          btnAddFgAddTeacher, clearFgAddTeacher, hintFgAddTeacher, inputFgAddTeacher,
          inviteFgAddTeacher, nameFgAddTeacher, resultViewFgAddTeacher, titleBarFgAddTeacher);
    }
    // Reached only by a break; the exception is thrown from bind, so neither inflate overload
    // returns a partly bound holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
