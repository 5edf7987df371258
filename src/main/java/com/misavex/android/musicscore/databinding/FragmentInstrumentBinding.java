/*
 * Binds the fragment_instrument layout, a LinearLayout root with a divider, a TabLayout and a
 * ViewPager2, to typed final fields. inflate creates the layout, and bind finds the three children
 * by id. The binding is constructed only when each child is found; otherwise bind throws a
 * NullPointerException that names the first missing id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.misavex.android.musicscore.R;

public final class FragmentInstrumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget class under the divider id satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TabLayout tabTab;

  @NonNull
  public final ViewPager2 tabViewpager;

  private FragmentInstrumentBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TabLayout tabTab, @NonNull ViewPager2 tabViewpager) {
    this.rootView = rootView;
    this.divider = divider;
    this.tabTab = tabTab;
    this.tabViewpager = tabViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstrumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstrumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params; addView below attaches the view and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_instrument, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstrumentBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tab_tab;
      TabLayout tabTab = rootView.findViewById(id);
      if (tabTab == null) {
        break missingId;
      }

      id = R.id.tab_viewpager;
      ViewPager2 tabViewpager = rootView.findViewById(id);
      if (tabViewpager == null) {
        break missingId;
      }

      return new FragmentInstrumentBinding((LinearLayout) rootView, divider, tabTab, tabViewpager);
    }
    // For example, if divider and tab_tab are found but tab_viewpager is not, id still holds
    // R.id.tab_viewpager here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
