/*
 * Wraps the fragment_photo_check layout, whose root is a RelativeLayout, and keeps typed
 * references to eight of its child views. Both inflate overloads build the view tree and hand it
 * to bind, which looks up each child by id. bind either returns a new binding or throws an
 * exception naming the first id it could not find. Every field is final and set once, so a
 * returned instance never holds a null view.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.view.HighLightRecyclerView;

public final class FragmentPhotoCheckBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnNextCheck;

  @NonNull
  public final TextView btnPreview;

  @NonNull
  public final TextView checkText;

  @NonNull
  public final TextView checkText1;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout reCheck;

  @NonNull
  public final ConstraintLayout recyclerviewLayout;

  @NonNull
  public final HighLightRecyclerView recyclerviewPhotocheck;

  /**
   * Private, so instances come only from bind, and bind has already checked each argument against
   * null.
   */
  private FragmentPhotoCheckBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnNextCheck,
      @NonNull TextView btnPreview, @NonNull TextView checkText, @NonNull TextView checkText1,
      @NonNull ImageView imageView, @NonNull LinearLayout reCheck,
      @NonNull ConstraintLayout recyclerviewLayout,
      @NonNull HighLightRecyclerView recyclerviewPhotocheck) {
    this.rootView = rootView;
    this.btnNextCheck = btnNextCheck;
    this.btnPreview = btnPreview;
    this.checkText = checkText;
    this.checkText1 = checkText1;
    this.imageView = imageView;
    this.reCheck = reCheck;
    this.recyclerviewLayout = recyclerviewLayout;
    this.recyclerviewPhotocheck = recyclerviewPhotocheck;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the XML root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because passing true makes inflate return the parent, and bind
    // would then search from the wrong view. The parent is still passed so the root gets layout
    // parameters suited to it.
    View root = inflater.inflate(R.layout.fragment_photo_check, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoCheckBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    // findViewById searches rootView and all its descendants, in field order. If both check_text
    // and imageView are absent, only check_text is reported.
    missingId: {
      id = R.id.btn_next_check;
      TextView btnNextCheck = rootView.findViewById(id);
      if (btnNextCheck == null) {
        break missingId;
      }

      id = R.id.btn_preview;
      TextView btnPreview = rootView.findViewById(id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.check_text;
      TextView checkText = rootView.findViewById(id);
      if (checkText == null) {
        break missingId;
      }

      id = R.id.check_text_1;
      TextView checkText1 = rootView.findViewById(id);
      if (checkText1 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.reCheck;
      LinearLayout reCheck = rootView.findViewById(id);
      if (reCheck == null) {
        break missingId;
      }

      id = R.id.recyclerview_layout;
      ConstraintLayout recyclerviewLayout = rootView.findViewById(id);
      if (recyclerviewLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview_photocheck;
      HighLightRecyclerView recyclerviewPhotocheck = rootView.findViewById(id);
      if (recyclerviewPhotocheck == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a RelativeLayout, even if all
      // eight children were found.
      return new FragmentPhotoCheckBinding((RelativeLayout) rootView, btnNextCheck, btnPreview,
          checkText, checkText1, imageView, reCheck, recyclerviewLayout, recyclerviewPhotocheck);
    }
    // id still holds the lookup that failed, and getResourceName expands it to the package:id/name
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
