/*
 * Binds the fragment_drawer_main layout, whose ConstraintLayout root holds a toolbar, a list, a
 * refresh layout, a reminder area and a title, to six typed final fields. The inflate overloads
 * create the layout and pass it to bind, which looks each child up by id in a fixed order. The
 * first child not found ends the search and becomes the id named in a NullPointerException. Only
 * when all six are found does bind call the private constructor, so every field of a returned
 * binding is non-null.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.view.SwitchTextView;

public final class FragmentDrawerMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar drawerToolbar;

  @NonNull
  public final RecyclerView recyclerViewDrawerMain;

  /**
   * ShadowLayout comes from the com.lihang library; the field exposes the view under
   * reminder_layout as found, with no extra setup.
   */
  @NonNull
  public final ShadowLayout reminderLayout;

  @NonNull
  public final SmartRefreshLayout smartRefreshMainDrawer;

  /**
   * Typed as the app's own SwitchTextView, so bind's lookup only succeeds if the layout declares
   * this id with a view of that class. A different class there fails the assignment with
   * ClassCastException.
   */
  @NonNull
  public final SwitchTextView textReminder;

  @NonNull
  public final TextView titleDrawerMain;

  private FragmentDrawerMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar drawerToolbar, @NonNull RecyclerView recyclerViewDrawerMain,
      @NonNull ShadowLayout reminderLayout, @NonNull SmartRefreshLayout smartRefreshMainDrawer,
      @NonNull SwitchTextView textReminder, @NonNull TextView titleDrawerMain) {
    this.rootView = rootView;
    this.drawerToolbar = drawerToolbar;
    this.recyclerViewDrawerMain = recyclerViewDrawerMain;
    this.reminderLayout = reminderLayout;
    this.smartRefreshMainDrawer = smartRefreshMainDrawer;
    this.textReminder = textReminder;
    this.titleDrawerMain = titleDrawerMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrawerMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to addView, so both overloads share
    // one path into bind.
    View root = inflater.inflate(R.layout.fragment_drawer_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerMainBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.drawer_toolbar;
      Toolbar drawerToolbar = rootView.findViewById(id);
      if (drawerToolbar == null) {
        break missingId;
      }

      // If drawer_toolbar is found but this list is not, id now holds
      // R.id.recycler_view_drawer_main when the break runs, and the exception names it even though
      // the toolbar lookup succeeded.
      id = R.id.recycler_view_drawer_main;
      RecyclerView recyclerViewDrawerMain = rootView.findViewById(id);
      if (recyclerViewDrawerMain == null) {
        break missingId;
      }

      id = R.id.reminder_layout;
      ShadowLayout reminderLayout = rootView.findViewById(id);
      if (reminderLayout == null) {
        break missingId;
      }

      id = R.id.smart_refresh_main_drawer;
      SmartRefreshLayout smartRefreshMainDrawer = rootView.findViewById(id);
      if (smartRefreshMainDrawer == null) {
        break missingId;
      }

      id = R.id.text_reminder;
      SwitchTextView textReminder = rootView.findViewById(id);
      if (textReminder == null) {
        break missingId;
      }

      id = R.id.title_drawer_main;
      TextView titleDrawerMain = rootView.findViewById(id);
      if (titleDrawerMain == null) {
        break missingId;
      }

      // Cast to ConstraintLayout to match getRoot's return type; a root of another type throws
      // ClassCastException here.
      return new FragmentDrawerMainBinding((ConstraintLayout) rootView, drawerToolbar,
          recyclerViewDrawerMain, reminderLayout, smartRefreshMainDrawer, textReminder,
          titleDrawerMain);
    }
    // The message carries the full resource name, e.g.
    // "com.misavex.android.musicscore:id/text_reminder".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
