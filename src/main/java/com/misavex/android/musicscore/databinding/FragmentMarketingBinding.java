/*
 * Wraps the fragment_marketing layout and exposes its views as typed final fields. The root is a
 * CoordinatorLayout holding a toolbar with a share icon, a dialog LinearLayout, a mask view and a
 * title text. An included share layout is exposed as a nested ViewShareDialogBinding. Both inflate
 * overloads feed bind, which requires every one of these views and throws, naming the first
 * missing id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentMarketingBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    
    public final TextView bottomIalotTitle;

    
    /**
     * A nested binding built from the included layout's root view, so the share layout's own
     * children are reached through this object.
     */
    public final ViewShareDialogBinding bottomShareLayout;

    
    public final LinearLayout marketingDialog;

    
    /**
     * Typed as a plain View because bind does no cast on it, so a view of any type with this id is
     * accepted.
     */
    public final View maskViewMarketing;

    
    public final Toolbar toolBarMarketing;

    
    public final ImageView toolBarShare;

    private FragmentMarketingBinding(@NonNull CoordinatorLayout rootView, TextView bottomIalotTitle,
            ViewShareDialogBinding bottomShareLayout, LinearLayout marketingDialog,
            View maskViewMarketing, Toolbar toolBarMarketing, ImageView toolBarShare) {
        this.rootView = rootView;
        this.bottomIalotTitle = bottomIalotTitle;
        this.bottomShareLayout = bottomShareLayout;
        this.marketingDialog = marketingDialog;
        this.maskViewMarketing = maskViewMarketing;
        this.toolBarMarketing = toolBarMarketing;
        this.toolBarShare = toolBarShare;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMarketingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMarketingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so that the layout root, not the parent, reaches bind; attaching
        // happens by hand below.
        View root = inflater.inflate(R.layout.fragment_marketing, parent, false);
        if (attachToParent) {
            // This throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMarketingBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; after a break it names the first view that was absent.
        int id;
        missingId: {
            id = R.id.bottom_ialot_title;
            TextView bottomIalotTitle = (TextView) rootView.findViewById(id);
            if (bottomIalotTitle == null) {
                break missingId;
            }

            id = R.id.bottom_share_layout;
            // Fetched as a plain View; only a null check happens here before the view is handed to
            // the nested bind.
            View bottomShareLayout = rootView.findViewById(id);
            if (bottomShareLayout == null) {
                break missingId;
            }
            // If the nested bind throws, that exception leaves this method at once, and the ids
            // checked below are never reached.
            ViewShareDialogBinding binding_bottomShareLayout = ViewShareDialogBinding.bind(bottomShareLayout);

            id = R.id.marketing_dialog;
            LinearLayout marketingDialog = (LinearLayout) rootView.findViewById(id);
            if (marketingDialog == null) {
                break missingId;
            }

            id = R.id.mask_view_marketing;
            // There is no cast, so this lookup can fail only by returning null.
            View maskViewMarketing = rootView.findViewById(id);
            if (maskViewMarketing == null) {
                break missingId;
            }

            id = R.id.tool_bar_marketing;
            Toolbar toolBarMarketing = (Toolbar) rootView.findViewById(id);
            if (toolBarMarketing == null) {
                break missingId;
            }

            id = R.id.tool_bar_share;
            ImageView toolBarShare = (ImageView) rootView.findViewById(id);
            if (toolBarShare == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if bind is given a view that is not a
            // CoordinatorLayout.
            return new FragmentMarketingBinding((CoordinatorLayout) rootView, bottomIalotTitle,
                    binding_bottomShareLayout, marketingDialog, maskViewMarketing, toolBarMarketing,
                    toolBarShare);
        }
        // The message carries the full resource name, e.g.
        // com.misavex.android.musicscore:id/tool_bar_share.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
