/*
 * Gives typed access to the views of the activity_main layout. A caller either inflates the layout
 * through one of the two inflate methods or passes an existing root view to bind. Both paths end
 * in bind. It looks up each required child by ID and returns one holder with final fields, or
 * throws when any child is absent. getRoot returns the top LinearLayout, which must be the root of
 * the layout or the cast in bind fails.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.view.CanTouchOutsideDrawerLayout;
import com.misavex.android.musicscore.view.MuseTabBar;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CanTouchOutsideDrawerLayout drawerMain;

  @NonNull
  public final FrameLayout frameMain;

  @NonNull
  public final FragmentContainerView navDrawerMain;

  @NonNull
  public final MuseTabBar tabBarMain;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull CanTouchOutsideDrawerLayout drawerMain, @NonNull FrameLayout frameMain,
      @NonNull FragmentContainerView navDrawerMain, @NonNull MuseTabBar tabBarMain) {
    this.rootView = rootView;
    this.drawerMain = drawerMain;
    this.frameMain = frameMain;
    this.navDrawerMain = navDrawerMain;
    this.tabBarMain = tabBarMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the new root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. With attach set to true, inflate would return the parent instead
    // of the new root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is written before each lookup, so that after a break it still names the view that was
      // not found.
      id = R.id.drawer_main;
      CanTouchOutsideDrawerLayout drawerMain = rootView.findViewById(id);
      if (drawerMain == null) {
        break missingId;
      }

      id = R.id.frame_main;
      FrameLayout frameMain = rootView.findViewById(id);
      if (frameMain == null) {
        break missingId;
      }

      id = R.id.nav_drawer_main;
      FragmentContainerView navDrawerMain = rootView.findViewById(id);
      if (navDrawerMain == null) {
        break missingId;
      }

      id = R.id.tab_bar_main;
      MuseTabBar tabBarMain = rootView.findViewById(id);
      if (tabBarMain == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, drawerMain, frameMain, navDrawerMain,
          tabBarMain);
    }
    // Example: if frame_main is absent, id still holds R.id.frame_main here, and the message ends
    // with its full resource name, such as package:id/frame_main. Checks after the first failure
    // never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
