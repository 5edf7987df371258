/*
 * Holds typed references to the four required children of the dialog_fragment_webview layout,
 * whose root is a LinearLayout. Both inflate overloads build the view tree and pass it to bind.
 * bind looks up each child by id and either returns a filled binding or throws. bind can also be
 * called directly on a tree that was inflated elsewhere, and each binding stays tied to the one
 * tree it was built from.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class DialogFragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar indicatorDialogFragment;

  @NonNull
  public final TextView titleFragmentWeb;

  @NonNull
  public final Toolbar toolBarWeb;

  @NonNull
  public final WebView webDialogFragment;

  private DialogFragmentWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar indicatorDialogFragment, @NonNull TextView titleFragmentWeb,
      @NonNull Toolbar toolBarWeb, @NonNull WebView webDialogFragment) {
    this.rootView = rootView;
    this.indicatorDialogFragment = indicatorDialogFragment;
    this.titleFragmentWeb = titleFragmentWeb;
    this.toolBarWeb = toolBarWeb;
    this.webDialogFragment = webDialogFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToRoot false, so it returns the layout root that bind needs
    // and not the parent; the parent is passed only so the root's layout params are built for that
    // container type.
    View root = inflater.inflate(R.layout.dialog_fragment_webview, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.indicator_dialog_fragment;
      // findViewById searches rootView and all its descendants; a view with this id but of an
      // unrelated class fails the assignment with ClassCastException.
      ProgressBar indicatorDialogFragment = rootView.findViewById(id);
      if (indicatorDialogFragment == null) {
        break missingId;
      }

      id = R.id.title_fragment_web;
      TextView titleFragmentWeb = rootView.findViewById(id);
      if (titleFragmentWeb == null) {
        break missingId;
      }

      id = R.id.tool_bar_web;
      Toolbar toolBarWeb = rootView.findViewById(id);
      if (toolBarWeb == null) {
        break missingId;
      }

      id = R.id.web_dialog_fragment;
      WebView webDialogFragment = rootView.findViewById(id);
      if (webDialogFragment == null) {
        break missingId;
      }

      // The tree's root must itself be a LinearLayout, or this cast throws even after all four
      // lookups succeeded.
      return new DialogFragmentWebviewBinding((LinearLayout) rootView, indicatorDialogFragment,
          titleFragmentWeb, toolBarWeb, webDialogFragment);
    }
    // Only the first gap is reported: if title_fragment_web and web_dialog_fragment are both
    // absent, the message names title_fragment_web because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
