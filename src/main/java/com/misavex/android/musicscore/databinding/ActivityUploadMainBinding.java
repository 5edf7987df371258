/*
 * Binds the activity_upload_main layout, whose root is a LinearLayout, to typed fields for an exit
 * button, three text views and a toolbar. bind looks up the five children in a fixed order and
 * stops at the first one missing. It then throws a NullPointerException carrying that id's
 * resource name. The inflate overloads only inflate the layout and forward the result to bind.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ActivityUploadMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final TextView page;

  @NonNull
  public final TextView subTitle;

  /**
   * Unlike the other fields, this one is found with an id from com.lihang.R rather than the app's
   * R, so the layout must use that id for bind to succeed.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private ActivityUploadMainBinding(@NonNull LinearLayout rootView, @NonNull Button btnExit,
      @NonNull TextView page, @NonNull TextView subTitle, @NonNull TextView title,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.page = page;
    this.subTitle = subTitle;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens by hand below, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_upload_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_exit;
      Button btnExit = rootView.findViewById(id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.page;
      TextView page = rootView.findViewById(id);
      if (page == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      // The title lookup uses the com.lihang resource class. The error path still resolves its
      // name through the root's resources.
      id = com.lihang.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top view is
      // another type. This is checked only after all five lookups succeed.
      return new ActivityUploadMainBinding((LinearLayout) rootView, btnExit, page, subTitle, title,
          toolbar);
    }
    // Reached only after a break, so id holds whichever of the five ids was searched last and not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
