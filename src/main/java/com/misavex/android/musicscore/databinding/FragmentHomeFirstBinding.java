/*
 * Binds the fragment_home_first layout, whose root is itself a SmartRefreshLayout, to thirteen
 * typed fields. They cover a nested banner binding, three ConstraintLayout sections, a button, two
 * RecyclerViews, a RecyclerViewAtViewPager2, a scroll view and three text views. inflate creates
 * the layout and passes it to bind. bind resolves the banner first, reuses the root as the refresh
 * layout, then looks the rest up by id in a fixed order. The first child not found stops bind with
 * a NullPointerException naming its id; otherwise the private constructor receives every view.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.view.recyclerView.RecyclerViewAtViewPager2;

public final class FragmentHomeFirstBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  /**
   * Holds a HomeBannerBinding built from the banner_1 view rather than the view itself.
   */
  @NonNull
  public final HomeBannerBinding banner1;

  /**
   * getRoot and this field return the same object, since bind uses the root view for both.
   */
  @NonNull
  public final SmartRefreshLayout homeFirstRefresh;

  @NonNull
  public final ConstraintLayout layout1;

  @NonNull
  public final ConstraintLayout layout2;

  @NonNull
  public final ConstraintLayout layout3;

  @NonNull
  public final Button moreFragmentList;

  @NonNull
  public final RecyclerView recyclerRecentFragmentList;

  @NonNull
  public final RecyclerViewAtViewPager2 recyclerRecommendAblum;

  @NonNull
  public final RecyclerView recyclerRecommendMuse;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  private FragmentHomeFirstBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull HomeBannerBinding banner1, @NonNull SmartRefreshLayout homeFirstRefresh,
      @NonNull ConstraintLayout layout1, @NonNull ConstraintLayout layout2,
      @NonNull ConstraintLayout layout3, @NonNull Button moreFragmentList,
      @NonNull RecyclerView recyclerRecentFragmentList,
      @NonNull RecyclerViewAtViewPager2 recyclerRecommendAblum,
      @NonNull RecyclerView recyclerRecommendMuse, @NonNull NestedScrollView scrollView,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.banner1 = banner1;
    this.homeFirstRefresh = homeFirstRefresh;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.moreFragmentList = moreFragmentList;
    this.recyclerRecentFragmentList = recyclerRecentFragmentList;
    this.recyclerRecommendAblum = recyclerRecommendAblum;
    this.recyclerRecommendMuse = recyclerRecommendMuse;
    this.scrollView = scrollView;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only; with attachment done by addView, bind receives the
    // SmartRefreshLayout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_home_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeFirstBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.banner_1;
      // The banner is found as a plain View and only then wrapped, so a missing banner_1 is
      // reported here by id before HomeBannerBinding.bind runs on it.
      View banner1 = rootView.findViewById(id);
      if (banner1 == null) {
        break missingId;
      }
      // Any exception thrown inside HomeBannerBinding.bind propagates out of this bind, and the
      // later lookups never run.
      HomeBannerBinding binding_banner1 = HomeBannerBinding.bind(banner1);

      // No lookup or null check: the root itself serves as the refresh layout. id keeps
      // R.id.banner_1 until the next assignment, which is harmless because no break can occur in
      // between.
      SmartRefreshLayout homeFirstRefresh = (SmartRefreshLayout) rootView;

      id = R.id.layout1;
      ConstraintLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      ConstraintLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      ConstraintLayout layout3 = rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.more_fragment_list;
      Button moreFragmentList = rootView.findViewById(id);
      if (moreFragmentList == null) {
        break missingId;
      }

      id = R.id.recycler_recent_fragment_list;
      RecyclerView recyclerRecentFragmentList = rootView.findViewById(id);
      if (recyclerRecentFragmentList == null) {
        break missingId;
      }

      id = R.id.recycler_recommend_ablum;
      // Typed as RecyclerViewAtViewPager2 from the app's view package, so the view under
      // recycler_recommend_ablum must be of that class or the assignment throws
      // ClassCastException.
      RecyclerViewAtViewPager2 recyclerRecommendAblum = rootView.findViewById(id);
      if (recyclerRecommendAblum == null) {
        break missingId;
      }

      id = R.id.recycler_recommend_muse;
      RecyclerView recyclerRecommendMuse = rootView.findViewById(id);
      if (recyclerRecommendMuse == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The three ConstraintLayouts and the
      // three TextViews are same-typed neighbours, so swapping two of them would still compile but
      // bind the wrong views.
      return new FragmentHomeFirstBinding((SmartRefreshLayout) rootView, binding_banner1,
          homeFirstRefresh, layout1, layout2, layout3, moreFragmentList, recyclerRecentFragmentList,
          recyclerRecommendAblum, recyclerRecommendMuse, scrollView, textView4, textView5, textView6);
    }
    // Reports the first id found missing in the order above, as a full name such as
    // "com.misavex.android.musicscore:id/layout1".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
