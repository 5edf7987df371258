/*
 * Holds typed references to the views of the fragment_sizing_photo layout: an image area and three
 * buttons labeled next, turn left and turn right, under a LinearLayout root. inflate builds the
 * layout and passes the root to bind. bind resolves the five children in field order and returns a
 * binding only when all are present. Otherwise it throws a NullPointerException naming the first
 * id it could not find.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentSizingPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final ImageView imageviewDisplay;

  @NonNull
  public final Button next;

  @NonNull
  public final Button turnLeft;

  @NonNull
  public final Button turnRight;

  private FragmentSizingPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout imageLayout, @NonNull ImageView imageviewDisplay, @NonNull Button next,
      @NonNull Button turnLeft, @NonNull Button turnRight) {
    this.rootView = rootView;
    this.imageLayout = imageLayout;
    this.imageviewDisplay = imageviewDisplay;
    this.next = next;
    this.turnLeft = turnLeft;
    this.turnRight = turnRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSizingPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload that leaves the tree detached, without a parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSizingPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach set to false takes layout params from that parent and still
    // returns the root itself. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_sizing_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSizingPhotoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource to report.
    int id;
    // Checks run in field order, so if both image_layout and next are absent, only image_layout is
    // reported.
    missingId: {
      id = R.id.image_layout;
      LinearLayout imageLayout = rootView.findViewById(R.id.image_layout);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.imageview_display;
      ImageView imageviewDisplay = rootView.findViewById(R.id.imageview_display);
      if (imageviewDisplay == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = rootView.findViewById(R.id.next);
      if (next == null) {
        break missingId;
      }

      id = R.id.turn_left;
      Button turnLeft = rootView.findViewById(R.id.turn_left);
      if (turnLeft == null) {
        break missingId;
      }

      id = R.id.turn_right;
      Button turnRight = rootView.findViewById(R.id.turn_right);
      if (turnRight == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails here with a
      // ClassCastException instead of the missing-view exception.
      return new FragmentSizingPhotoBinding((LinearLayout) rootView, imageLayout, imageviewDisplay,
          next, turnLeft, turnRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
