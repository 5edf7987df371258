/*
 * Binds the activity_search layout, whose root is a DrawerLayout, into twenty-one typed final
 * fields. The views include an EditText, two RecyclerViews, a FlexboxLayout, a TabLayout with a
 * ViewPager2, a Spinner and a ViewSwitcher. Both inflate methods create the tree unattached and
 * pass its root to bind. bind runs twenty ID lookups in a fixed order and takes drawerSearch from
 * the root itself. It turns the included submit_layout into an IncudeSearchResultBinding through
 * that class's own bind. The first missing ID aborts with a NullPointerException.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.misavex.android.musicscore.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView cancelSearch;

  @NonNull
  public final ImageButton cleadHistory;

  @NonNull
  public final ImageView clearSearch;

  /**
   * Same object as rootView. bind fills it by casting the root, not through an ID lookup.
   */
  @NonNull
  public final DrawerLayout drawerSearch;

  @NonNull
  public final FlexboxLayout flexboxLayout;

  @NonNull
  public final View historyLine;

  @NonNull
  public final EditText inputSearch;

  @NonNull
  public final LinearLayout mainSearch;

  @NonNull
  public final FragmentContainerView navigationSearch;

  @NonNull
  public final RecyclerView recommondSearchRecyclerview;

  @NonNull
  public final NestedScrollView recordLayout;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final RecyclerView searchInfo;

  @NonNull
  public final TabLayout searchResultTab;

  @NonNull
  public final ViewPager2 searchResultViewpager;

  @NonNull
  public final TextView searchUpoadMuse;

  @NonNull
  public final Spinner spinnerAttSearch;

  /**
   * A nested binding rather than a View. Its bind has already resolved the children of the
   * included layout.
   */
  @NonNull
  public final IncudeSearchResultBinding submitLayout;

  @NonNull
  public final TextView tipTextAttRecommond;

  @NonNull
  public final TextView tipTextAttSearch;

  @NonNull
  public final ViewSwitcher viewSwitcherResult;

  /**
   * Private, so every instance comes from bind with all twenty lookups and the nested bind
   * completed.
   */
  private ActivitySearchBinding(@NonNull DrawerLayout rootView, @NonNull TextView cancelSearch,
      @NonNull ImageButton cleadHistory, @NonNull ImageView clearSearch,
      @NonNull DrawerLayout drawerSearch, @NonNull FlexboxLayout flexboxLayout,
      @NonNull View historyLine, @NonNull EditText inputSearch, @NonNull LinearLayout mainSearch,
      @NonNull FragmentContainerView navigationSearch,
      @NonNull RecyclerView recommondSearchRecyclerview, @NonNull NestedScrollView recordLayout,
      @NonNull LinearLayout resultLayout, @NonNull RecyclerView searchInfo,
      @NonNull TabLayout searchResultTab, @NonNull ViewPager2 searchResultViewpager,
      @NonNull TextView searchUpoadMuse, @NonNull Spinner spinnerAttSearch,
      @NonNull IncudeSearchResultBinding submitLayout, @NonNull TextView tipTextAttRecommond,
      @NonNull TextView tipTextAttSearch, @NonNull ViewSwitcher viewSwitcherResult) {
    this.rootView = rootView;
    this.cancelSearch = cancelSearch;
    this.cleadHistory = cleadHistory;
    this.clearSearch = clearSearch;
    this.drawerSearch = drawerSearch;
    this.flexboxLayout = flexboxLayout;
    this.historyLine = historyLine;
    this.inputSearch = inputSearch;
    this.mainSearch = mainSearch;
    this.navigationSearch = navigationSearch;
    this.recommondSearchRecyclerview = recommondSearchRecyclerview;
    this.recordLayout = recordLayout;
    this.resultLayout = resultLayout;
    this.searchInfo = searchInfo;
    this.searchResultTab = searchResultTab;
    this.searchResultViewpager = searchResultViewpager;
    this.searchUpoadMuse = searchUpoadMuse;
    this.spinnerAttSearch = spinnerAttSearch;
    this.submitLayout = submitLayout;
    this.tipTextAttRecommond = tipTextAttRecommond;
    this.tipTextAttSearch = tipTextAttSearch;
    this.viewSwitcherResult = viewSwitcherResult;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without a container's layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root pointing at the new DrawerLayout. With true,
    // inflate would return the parent.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is written before every lookup, so after a break it holds the ID of the first view that
      // was not found.
      id = R.id.cancel_search;
      TextView cancelSearch = rootView.findViewById(id);
      if (cancelSearch == null) {
        break missingId;
      }

      id = R.id.clead_history;
      ImageButton cleadHistory = rootView.findViewById(id);
      if (cleadHistory == null) {
        break missingId;
      }

      id = R.id.clear_search;
      ImageView clearSearch = rootView.findViewById(id);
      if (clearSearch == null) {
        break missingId;
      }

      // The root itself becomes drawerSearch. If the root is not a DrawerLayout, the cast throws
      // ClassCastException before the later lookups run.
      DrawerLayout drawerSearch = (DrawerLayout) rootView;

      id = R.id.flexbox_layout;
      FlexboxLayout flexboxLayout = rootView.findViewById(id);
      if (flexboxLayout == null) {
        break missingId;
      }

      id = R.id.history_line;
      View historyLine = rootView.findViewById(id);
      if (historyLine == null) {
        break missingId;
      }

      id = R.id.input_search;
      EditText inputSearch = rootView.findViewById(id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.main_search;
      LinearLayout mainSearch = rootView.findViewById(id);
      if (mainSearch == null) {
        break missingId;
      }

      id = R.id.navigation_search;
      FragmentContainerView navigationSearch = rootView.findViewById(id);
      if (navigationSearch == null) {
        break missingId;
      }

      id = R.id.recommond_search_recyclerview;
      RecyclerView recommondSearchRecyclerview = rootView.findViewById(id);
      if (recommondSearchRecyclerview == null) {
        break missingId;
      }

      id = R.id.record_layout;
      NestedScrollView recordLayout = rootView.findViewById(id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.result_layout;
      LinearLayout resultLayout = rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.search_info;
      RecyclerView searchInfo = rootView.findViewById(id);
      if (searchInfo == null) {
        break missingId;
      }

      id = R.id.search_result_tab;
      TabLayout searchResultTab = rootView.findViewById(id);
      if (searchResultTab == null) {
        break missingId;
      }

      id = R.id.search_result_viewpager;
      ViewPager2 searchResultViewpager = rootView.findViewById(id);
      if (searchResultViewpager == null) {
        break missingId;
      }

      id = R.id.search_upoad_muse;
      TextView searchUpoadMuse = rootView.findViewById(id);
      if (searchUpoadMuse == null) {
        break missingId;
      }

      id = R.id.spinner_att_search;
      Spinner spinnerAttSearch = rootView.findViewById(id);
      if (spinnerAttSearch == null) {
        break missingId;
      }

      id = R.id.submit_layout;
      View submitLayout = rootView.findViewById(id);
      if (submitLayout == null) {
        break missingId;
      }
      // IncudeSearchResultBinding.bind resolves the included layout's own children and can throw
      // its own missing-view exception. The message may then name an ID from that layout.
      IncudeSearchResultBinding binding_submitLayout = IncudeSearchResultBinding.bind(submitLayout);

      id = R.id.tip_text_att_recommond;
      TextView tipTextAttRecommond = rootView.findViewById(id);
      if (tipTextAttRecommond == null) {
        break missingId;
      }

      id = R.id.tip_text_att_search;
      TextView tipTextAttSearch = rootView.findViewById(id);
      if (tipTextAttSearch == null) {
        break missingId;
      }

      // The resource ID is written in mixed case, unlike the others. The R.id field must match it
      // exactly, or this line does not compile.
      id = R.id.viewSwitcher_result;
      ViewSwitcher viewSwitcherResult = rootView.findViewById(id);
      if (viewSwitcherResult == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The included layout is passed as its
      // binding object.
      return new ActivitySearchBinding((DrawerLayout) rootView, cancelSearch, cleadHistory,
          clearSearch, drawerSearch, flexboxLayout, historyLine, inputSearch, mainSearch,
          navigationSearch, recommondSearchRecyclerview, recordLayout, resultLayout, searchInfo,
          searchResultTab, searchResultViewpager, searchUpoadMuse, spinnerAttSearch,
          binding_submitLayout, tipTextAttRecommond, tipTextAttSearch, viewSwitcherResult);
    }
    // Example: if input_search is absent, the lookups before it pass and id holds
    // R.id.input_search. The lookups from main_search onward are skipped, and the message ends
    // with its full resource name, such as package:id/input_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
