/*
 * Inflates or wraps the fragment_list layout and returns typed references to its views. The root
 * is a CoordinatorLayout holding an app bar, a collapsing toolbar, a tab strip and a ViewPager2.
 * bind checks each required view in order and throws, naming the first missing id. For the
 * included app bar layout, it finds the include's root view and passes it to
 * IncludeListAppbarBinding.bind to build a nested binding. The included views are therefore
 * reached through includeListAppbar rather than as direct fields.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.misavex.android.musicscore.R;

public final class FragmentListBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    
    public final AppBarLayout appBar;

    
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    
    /**
     * A nested binding for the included layout, so its children are reached as fields of this
     * object.
     */
    public final IncludeListAppbarBinding includeListAppbar;

    
    public final TabLayout listTablayout;

    
    public final ViewPager2 listViewpager;

    
    /**
     * A CoordinatorLayout found by id inside the tree, separate from the private rootView field
     * even though both have the same type.
     */
    public final CoordinatorLayout nestLayout;

    private FragmentListBinding(@NonNull CoordinatorLayout rootView, AppBarLayout appBar,
            CollapsingToolbarLayout collapsingToolbarLayout,
            IncludeListAppbarBinding includeListAppbar, TabLayout listTablayout,
            ViewPager2 listViewpager, CoordinatorLayout nestLayout) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.includeListAppbar = includeListAppbar;
        this.listTablayout = listTablayout;
        this.listViewpager = listViewpager;
        this.nestLayout = nestLayout;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false; attaching is done by hand below so that bind receives the layout
        // root.
        View root = inflater.inflate(R.layout.fragment_list, parent, false);
        if (attachToParent) {
            // This throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentListBinding bind(@NonNull View rootView) {
        // Updated before every lookup, including the include's, so after a break it names the
        // first absent view in the order checked.
        int id;
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = (AppBarLayout) rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.collapsingToolbarLayout;
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

            id = R.id.include_list_appbar;
            // Fetched as a plain View because only its presence is checked here; the typed lookups
            // of its children happen in the nested bind on the next lines.
            View includeListAppbar = rootView.findViewById(id);
            if (includeListAppbar == null) {
                break missingId;
            }
            // If the nested bind throws, the exception leaves this method before the lookups below
            // run, so later ids are never checked.
            IncludeListAppbarBinding binding_includeListAppbar = IncludeListAppbarBinding.bind(includeListAppbar);

            id = R.id.list_tablayout;
            TabLayout listTablayout = (TabLayout) rootView.findViewById(id);
            if (listTablayout == null) {
                break missingId;
            }

            id = R.id.list_viewpager;
            ViewPager2 listViewpager = (ViewPager2) rootView.findViewById(id);
            if (listViewpager == null) {
                break missingId;
            }

            id = R.id.nest_layout;
            CoordinatorLayout nestLayout = (CoordinatorLayout) rootView.findViewById(id);
            if (nestLayout == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if bind is given a view that is not a
            // CoordinatorLayout.
            return new FragmentListBinding((CoordinatorLayout) rootView, appBar, collapsingToolbarLayout,
                    binding_includeListAppbar, listTablayout, listViewpager, nestLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
