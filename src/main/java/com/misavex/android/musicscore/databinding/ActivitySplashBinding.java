/*
 * Gives typed access to the activity_splash layout: a text view and an ExoPlayer PlayerView under
 * a ConstraintLayout root. The inflate overloads inflate the layout and pass the result to bind.
 * bind finds the two children by id and throws NullPointerException naming the first one that is
 * missing.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.misavex.android.musicscore.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView jumpText;

  @NonNull
  public final PlayerView playerView;

  /**
   * Not a child lookup: bind stores the root ConstraintLayout here as well, so splashLayout and
   * getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout splashLayout;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull TextView jumpText,
      @NonNull PlayerView playerView, @NonNull ConstraintLayout splashLayout) {
    this.rootView = rootView;
    this.jumpText = jumpText;
    this.playerView = playerView;
    this.splashLayout = splashLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of LayoutInflater so that the root, not the parent, comes back; the
    // parent still supplies the root's layout params. A null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each search, so a break leaves the failing id for the error message
    // below.
    missingId: {
      id = R.id.jumpText;
      TextView jumpText = rootView.findViewById(id);
      if (jumpText == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; this happens
      // only after both children were found.
      ConstraintLayout splashLayout = (ConstraintLayout) rootView;

      return new ActivitySplashBinding((ConstraintLayout) rootView, jumpText, playerView,
          splashLayout);
    }
    // Reached only through a break, with id holding jumpText's or playerView's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
