/*
 * Wraps the fragment_my_teacher layout in an object holding typed references to its root
 * FrameLayout and seven children: two ImageViews, four TextViews and a ViewFlipper. inflate builds
 * the view tree and passes its root to bind, which fetches each child by id in declared order. The
 * first lookup that returns null ends the search, and a NullPointerException naming that id is
 * thrown. As a result, a binding that is returned never has a null field.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentMyTeacherBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatarFgTeacher;

  /**
   * Typed as TextView, so any TextView subclass, a Button for example, carrying this id satisfies
   * the lookup.
   */
  @NonNull
  public final TextView btnFgTeacher;

  @NonNull
  public final ImageView emptyFgTeacher;

  @NonNull
  public final ViewFlipper flipperFgTeacher;

  @NonNull
  public final TextView hintFgTeacher;

  @NonNull
  public final TextView nameFgTeacher;

  @NonNull
  public final TextView titleFgTeacher;

  private FragmentMyTeacherBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView avatarFgTeacher, @NonNull TextView btnFgTeacher,
      @NonNull ImageView emptyFgTeacher, @NonNull ViewFlipper flipperFgTeacher,
      @NonNull TextView hintFgTeacher, @NonNull TextView nameFgTeacher,
      @NonNull TextView titleFgTeacher) {
    this.rootView = rootView;
    this.avatarFgTeacher = avatarFgTeacher;
    this.btnFgTeacher = btnFgTeacher;
    this.emptyFgTeacher = emptyFgTeacher;
    this.flipperFgTeacher = flipperFgTeacher;
    this.hintFgTeacher = hintFgTeacher;
    this.nameFgTeacher = nameFgTeacher;
    this.titleFgTeacher = titleFgTeacher;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params are taken from a parent and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, because with attachToRoot true it would return parent
    // instead of the new root and bind would search the wrong tree. A true attachToParent
    // therefore needs a non-null parent to add the root to.
    View root = inflater.inflate(R.layout.fragment_my_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyTeacherBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if avatar_fg_teacher is found but btn_fg_teacher is not, id equals
    // R.id.btn_fg_teacher when the break leaves this block. The message then ends with that id's
    // full resource name.
    missingId: {
      id = R.id.avatar_fg_teacher;
      ImageView avatarFgTeacher = rootView.findViewById(id);
      if (avatarFgTeacher == null) {
        break missingId;
      }

      id = R.id.btn_fg_teacher;
      TextView btnFgTeacher = rootView.findViewById(id);
      if (btnFgTeacher == null) {
        break missingId;
      }

      id = R.id.empty_fg_teacher;
      ImageView emptyFgTeacher = rootView.findViewById(id);
      if (emptyFgTeacher == null) {
        break missingId;
      }

      id = R.id.flipper_fg_teacher;
      // findViewById is generic, so the cast to ViewFlipper happens on this assignment. A view of
      // another class with this id throws ClassCastException instead of reaching the missing-id
      // path.
      ViewFlipper flipperFgTeacher = rootView.findViewById(id);
      if (flipperFgTeacher == null) {
        break missingId;
      }

      id = R.id.hint_fg_teacher;
      TextView hintFgTeacher = rootView.findViewById(id);
      if (hintFgTeacher == null) {
        break missingId;
      }

      id = R.id.name_fg_teacher;
      TextView nameFgTeacher = rootView.findViewById(id);
      if (nameFgTeacher == null) {
        break missingId;
      }

      id = R.id.title_fg_teacher;
      TextView titleFgTeacher = rootView.findViewById(id);
      if (titleFgTeacher == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentMyTeacherBinding((FrameLayout) rootView, avatarFgTeacher, btnFgTeacher,
          emptyFgTeacher, flipperFgTeacher, hintFgTeacher, nameFgTeacher, titleFgTeacher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
