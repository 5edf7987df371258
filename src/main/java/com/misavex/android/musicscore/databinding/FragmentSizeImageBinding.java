/*
 * Holds typed references to the views of the fragment_size_image layout under a ConstraintLayout
 * root. The children include a PolygonView inside a FrameLayout, two ImageViews, three buttons
 * labeled turn, a Toolbar and several TextViews and LinearLayouts. inflate builds the layout and
 * passes its root to bind. bind resolves all fourteen children in field order and constructs the
 * binding only if each lookup succeeds. Otherwise it throws a NullPointerException naming the
 * first missing id. One child, title, is looked up with an id from the com.lihang R class rather
 * than the app's own R, so the layout must use that id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.ui.upload.PolygonView;

public final class FragmentSizeImageBinding implements ViewBinding {
  /**
   * Unlike the FrameLayout and LinearLayout roots of the sibling bindings, this root is a
   * ConstraintLayout, and getRoot is typed to match.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView jniImage;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TextView pickSizePhoto;

  @NonNull
  public final FrameLayout pointFrame;

  /**
   * Typed as the app's PolygonView, so the view declared under point_view must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final PolygonView pointView;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button turnLeft;

  @NonNull
  public final Button turnRecover;

  @NonNull
  public final Button turnRight;

  private FragmentSizeImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView5, @NonNull ImageView jniImage,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull TextView pickSizePhoto, @NonNull FrameLayout pointFrame,
      @NonNull PolygonView pointView, @NonNull TextView textView12, @NonNull TextView textView13,
      @NonNull TextView title, @NonNull Toolbar toolbar, @NonNull Button turnLeft,
      @NonNull Button turnRecover, @NonNull Button turnRight) {
    this.rootView = rootView;
    this.imageView5 = imageView5;
    this.jniImage = jniImage;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.pickSizePhoto = pickSizePhoto;
    this.pointFrame = pointFrame;
    this.pointView = pointView;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.title = title;
    this.toolbar = toolbar;
    this.turnLeft = turnLeft;
    this.turnRecover = turnRecover;
    this.turnRight = turnRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSizeImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload for a detached tree: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSizeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from that parent
    // while returning the root itself, which bind needs. When attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_size_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSizeImageBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource to report.
    int id;
    // Because id is set before each lookup, the break leaves it at the view that was absent. With
    // both imageView5 and turn_right missing, only imageView5 is reported, since it is checked
    // first.
    missingId: {
      id = R.id.imageView5;
      ImageView imageView5 = rootView.findViewById(R.id.imageView5);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.jni_image;
      ImageView jniImage = rootView.findViewById(R.id.jni_image);
      if (jniImage == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(R.id.linearLayout2);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = rootView.findViewById(R.id.linearLayout3);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.pick_size_photo;
      TextView pickSizePhoto = rootView.findViewById(R.id.pick_size_photo);
      if (pickSizePhoto == null) {
        break missingId;
      }

      id = R.id.pointFrame;
      FrameLayout pointFrame = rootView.findViewById(R.id.pointFrame);
      if (pointFrame == null) {
        break missingId;
      }

      id = R.id.point_view;
      PolygonView pointView = rootView.findViewById(R.id.point_view);
      if (pointView == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = rootView.findViewById(R.id.textView12);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = rootView.findViewById(R.id.textView13);
      if (textView13 == null) {
        break missingId;
      }

      // Unlike every other lookup, this uses com.lihang.R.id.title, so the layout's title view
      // must carry that id and not an app-defined one. The error message would also name the
      // resource in that namespace.
      id = com.lihang.R.id.title;
      TextView title = rootView.findViewById(com.lihang.R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // turn_left and turn_right are the same ids that FragmentSizingPhotoBinding looks up. That
      // is possible because each lookup searches only its own layout's tree.
      id = R.id.turn_left;
      Button turnLeft = rootView.findViewById(R.id.turn_left);
      if (turnLeft == null) {
        break missingId;
      }

      id = R.id.turn_recover;
      Button turnRecover = rootView.findViewById(R.id.turn_recover);
      if (turnRecover == null) {
        break missingId;
      }

      id = R.id.turn_right;
      Button turnRight = rootView.findViewById(R.id.turn_right);
      if (turnRight == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type fails here with a
      // ClassCastException rather than the missing-view message.
      return new FragmentSizeImageBinding((ConstraintLayout) rootView, imageView5, jniImage,
          linearLayout2, linearLayout3, pickSizePhoto, pointFrame, pointView, textView12,
          textView13, title, toolbar, turnLeft, turnRecover, turnRight);
    }
    // getResourceName turns the int id into its package:type/entry name, so the exception says
    // which view was absent instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
