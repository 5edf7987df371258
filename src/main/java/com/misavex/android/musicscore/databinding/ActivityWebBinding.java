/*
 * Binds the activity_web layout, whose root is a DrawerLayout holding a FrameLayout and a
 * FragmentContainerView. inflate hands the inflated tree to bind. bind takes the root itself as
 * the drawer and finds the other two views by id, throwing NullPointerException with the resource
 * name of the first one missing.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Holds the root again, so drawerWeb and getRoot return the same DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerWeb;

  @NonNull
  public final FrameLayout frameMain;

  @NonNull
  public final FragmentContainerView navDrawer;

  private ActivityWebBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerWeb,
      @NonNull FrameLayout frameMain, @NonNull FragmentContainerView navDrawer) {
    this.rootView = rootView;
    this.drawerWeb = drawerWeb;
    this.frameMain = frameMain;
    this.navDrawer = navDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root is returned; when attachToParent is true it is
    // added to the parent below, which must then be non-null.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The drawer is the root, so it needs no search and no null check. For any other root type
      // the cast throws ClassCastException before any id is looked up.
      DrawerLayout drawerWeb = (DrawerLayout) rootView;

      // From here on, id is set before each search so that a break leaves the missing id for the
      // message at the end.
      id = R.id.frame_main;
      FrameLayout frameMain = rootView.findViewById(id);
      if (frameMain == null) {
        break missingId;
      }

      id = R.id.nav_drawer;
      FragmentContainerView navDrawer = rootView.findViewById(id);
      if (navDrawer == null) {
        break missingId;
      }

      return new ActivityWebBinding((DrawerLayout) rootView, drawerWeb, frameMain, navDrawer);
    }
    // Only frame_main or nav_drawer can be named here, because the drawer is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
