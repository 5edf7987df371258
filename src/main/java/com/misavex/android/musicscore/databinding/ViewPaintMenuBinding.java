/*
 * Binds the view_paint_menu layout: a RadioGroup root holding three RadioButtons and three
 * Buttons. The inflate overloads pass the inflated tree to bind. bind looks the children up one by
 * one and throws a NullPointerException naming the first id not found. groupTest is the root
 * itself, the same object getRoot() returns.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ViewPaintMenuBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final Button clearTest;

  @NonNull
  public final RadioButton eraserTest;

  @NonNull
  public final Button exitTest;

  @NonNull
  public final RadioGroup groupTest;

  @NonNull
  public final RadioButton penTest;

  @NonNull
  public final RadioButton textTest;

  @NonNull
  public final Button undoTest;

  private ViewPaintMenuBinding(@NonNull RadioGroup rootView, @NonNull Button clearTest,
      @NonNull RadioButton eraserTest, @NonNull Button exitTest, @NonNull RadioGroup groupTest,
      @NonNull RadioButton penTest, @NonNull RadioButton textTest, @NonNull Button undoTest) {
    this.rootView = rootView;
    this.clearTest = clearTest;
    this.eraserTest = eraserTest;
    this.exitTest = exitTest;
    this.groupTest = groupTest;
    this.penTest = penTest;
    this.textTest = textTest;
    this.undoTest = undoTest;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPaintMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPaintMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters; attachToParent true requires a non-null parent, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_paint_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPaintMenuBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the fixed order clear_test, eraser_test, exit_test, pen_test, text_test,
    // undo_test, and id is set before each, so a break reports the earliest missing one; with
    // eraser_test and undo_test both absent, the message names eraser_test.
    missingId: {
      id = R.id.clear_test;
      Button clearTest = rootView.findViewById(id);
      if (clearTest == null) {
        break missingId;
      }

      id = R.id.eraser_test;
      // A view found under this id but of another class fails the assignment with a
      // ClassCastException, not the missing-view error; the same holds for each typed lookup here.
      RadioButton eraserTest = rootView.findViewById(id);
      if (eraserTest == null) {
        break missingId;
      }

      id = R.id.exit_test;
      Button exitTest = rootView.findViewById(id);
      if (exitTest == null) {
        break missingId;
      }

      // The root cast sits between the lookups, so a root that is not a RadioGroup throws a
      // ClassCastException only after clear_test, eraser_test and exit_test were found, and before
      // pen_test is checked.
      RadioGroup groupTest = (RadioGroup) rootView;

      id = R.id.pen_test;
      RadioButton penTest = rootView.findViewById(id);
      if (penTest == null) {
        break missingId;
      }

      id = R.id.text_test;
      RadioButton textTest = rootView.findViewById(id);
      if (textTest == null) {
        break missingId;
      }

      id = R.id.undo_test;
      Button undoTest = rootView.findViewById(id);
      if (undoTest == null) {
        break missingId;
      }

      return new ViewPaintMenuBinding((RadioGroup) rootView, clearTest, eraserTest, exitTest,
          groupTest, penTest, textTest, undoTest);
    }
    // getResourceName makes the reported id readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
