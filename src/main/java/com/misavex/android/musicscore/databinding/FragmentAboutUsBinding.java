/*
 * Binds the fragment_about_us layout, a LinearLayout root with one text view; both inflate
 * overloads and bind resolve that view before building the holder.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentAboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appDesc;

  private FragmentAboutUsBinding(@NonNull LinearLayout rootView, @NonNull TextView appDesc) {
    this.rootView = rootView;
    this.appDesc = appDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; when a parent is given, it is used only for the root's
    // layout params.
    View root = inflater.inflate(R.layout.fragment_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutUsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There is a single lookup: a layout without app_desc breaks out and the message names
    // app_desc, while one that has it returns at once.
    missingId: {
      id = R.id.app_desc;
      TextView appDesc = rootView.findViewById(id);
      if (appDesc == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast even when app_desc exists.
      return new FragmentAboutUsBinding((LinearLayout) rootView, appDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
