/*
 * Binds the views of the activity_xml layout to typed fields so callers reach them without their
 * own lookups. Callers start from either inflate method; both inflate the layout and hand the root
 * to bind, and bind is also usable on a view tree that already exists. bind searches the tree for
 * each required id in a fixed order, wraps included layouts in their own binding classes, and
 * passes everything to the private constructor. The first id it cannot find stops the search and
 * is reported by resource name in a NullPointerException, so the caller never receives a partly
 * filled binding.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.view.SmartScrollView;

public final class  ActivityXmlBinding implements ViewBinding {
    /**
     * Holds the same object as drawerScoreXml, because bind passes the root view for both, so
     * getRoot() and drawerScoreXml return one DrawerLayout.
     */
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final ImageView countDownImage;

    @NonNull
    public final DrawerLayout drawerScoreXml;

    /**
     * Built by passing the view found under the include_bluetooth id to
     * IncludeScoreBluetoothBinding.bind, so that included layout's children are reached through
     * this nested binding rather than through fields here.
     */
    @NonNull
    public final IncludeScoreBluetoothBinding includeBluetooth;

    /**
     * Nested binding made the same way from the view under include_btn_layout.
     */
    @NonNull
    public final IncludeScoreButtonBinding includeBtnLayout;

    @NonNull
    public final FragmentContainerView navigationScoreXml;

    @NonNull
    public final ConstraintLayout relativeLayout2;

    @NonNull
    public final SmartScrollView scrollView1;

    @NonNull
    public final ScrollView scrollViewCursor;

    @NonNull
    public final ImageButton startGogogo;

    /**
     * Nested binding for the included toolbar layout, made from the view under the toolbar id.
     */
    @NonNull
    public final ItemXmlToolbarBinding toolbar;

    @NonNull
    public final ImageView xmlMuseUnlock;

    @NonNull
    public final View xmlMuseUnlockView;

    /**
     * Nested binding for the included zoom layout, made from the view under zoom_layout.
     */
    @NonNull
    public final ItemZoomBinding zoomLayout;

    /**
     * Private so that bind is the only way to build an instance, and bind calls it only after
     * every lookup has succeeded, which is why every field can be marked non-null.
     */
    private ActivityXmlBinding(@NonNull DrawerLayout rootView, @NonNull ImageView countDownImage,
            @NonNull DrawerLayout drawerScoreXml, @NonNull IncludeScoreBluetoothBinding includeBluetooth,
            @NonNull IncludeScoreButtonBinding includeBtnLayout,
            @NonNull FragmentContainerView navigationScoreXml, @NonNull ConstraintLayout relativeLayout2,
            @NonNull SmartScrollView scrollView1, @NonNull ScrollView scrollViewCursor,
            @NonNull ImageButton startGogogo, @NonNull ItemXmlToolbarBinding toolbar,
            @NonNull ImageView xmlMuseUnlock, @NonNull View xmlMuseUnlockView,
            @NonNull ItemZoomBinding zoomLayout) {
        this.rootView = rootView;
        this.countDownImage = countDownImage;
        this.drawerScoreXml = drawerScoreXml;
        this.includeBluetooth = includeBluetooth;
        this.includeBtnLayout = includeBtnLayout;
        this.navigationScoreXml = navigationScoreXml;
        this.relativeLayout2 = relativeLayout2;
        this.scrollView1 = scrollView1;
        this.scrollViewCursor = scrollViewCursor;
        this.startGogogo = startGogogo;
        this.toolbar = toolbar;
        this.xmlMuseUnlock = xmlMuseUnlock;
        this.xmlMuseUnlockView = xmlMuseUnlockView;
        this.zoomLayout = zoomLayout;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attaching, so the root comes back detached and the caller must
     * place it in a window or view itself.
     */
    @NonNull
    public static ActivityXmlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityXmlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only so it can build the root's layout parameters;
        // passing false keeps the inflater from attaching, so attaching happens at most once, in
        // the addView below.
        View root = inflater.inflate(R.layout.activity_xml, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityXmlBinding bind(@NonNull View rootView) {
        // Keeps the id of the lookup in progress; a failed check breaks out of the labeled block
        // with id still set to that view, which is what the exception message names.
        int id;
        missingId: {
            id = R.id.count_down_image;
            ImageView countDownImage = rootView.findViewById(id);
            if (countDownImage == null) {
                break missingId;
            }

            // Not looked up: the root itself is the drawer, so a root that is not a DrawerLayout
            // fails with ClassCastException here rather than with the missing-view message.
            DrawerLayout drawerScoreXml = (DrawerLayout) rootView;

            id = R.id.include_bluetooth;
            View includeBluetooth = rootView.findViewById(id);
            if (includeBluetooth == null) {
                break missingId;
            }
            // Done right after the null check so the nested bind only ever sees a non-null view;
            // the same pattern follows for the button layout, toolbar and zoom layout.
            IncludeScoreBluetoothBinding binding_includeBluetooth = IncludeScoreBluetoothBinding.bind(includeBluetooth);

            id = R.id.include_btn_layout;
            View includeBtnLayout = rootView.findViewById(id);
            if (includeBtnLayout == null) {
                break missingId;
            }
            IncludeScoreButtonBinding binding_includeBtnLayout = IncludeScoreButtonBinding.bind(includeBtnLayout);

            id = R.id.navigation_score_xml;
            FragmentContainerView navigationScoreXml = rootView.findViewById(id);
            if (navigationScoreXml == null) {
                break missingId;
            }

            id = R.id.relativeLayout2;
            ConstraintLayout relativeLayout2 = rootView.findViewById(id);
            if (relativeLayout2 == null) {
                break missingId;
            }

            id = R.id.scrollView1;
            SmartScrollView scrollView1 = rootView.findViewById(id);
            if (scrollView1 == null) {
                break missingId;
            }

            id = R.id.scrollViewCursor;
            ScrollView scrollViewCursor = rootView.findViewById(id);
            if (scrollViewCursor == null) {
                break missingId;
            }

            id = R.id.start_gogogo;
            ImageButton startGogogo = rootView.findViewById(id);
            if (startGogogo == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            ItemXmlToolbarBinding binding_toolbar = ItemXmlToolbarBinding.bind(toolbar);

            id = R.id.xml_muse_unlock;
            ImageView xmlMuseUnlock = rootView.findViewById(id);
            if (xmlMuseUnlock == null) {
                break missingId;
            }

            id = R.id.xml_muse_unlock_view;
            View xmlMuseUnlockView = rootView.findViewById(id);
            if (xmlMuseUnlockView == null) {
                break missingId;
            }

            id = R.id.zoom_layout;
            View zoomLayout = rootView.findViewById(id);
            if (zoomLayout == null) {
                break missingId;
            }
            ItemZoomBinding binding_zoomLayout = ItemZoomBinding.bind(zoomLayout);

            // Reached only when all eleven lookups have found their views.
            return new ActivityXmlBinding((DrawerLayout) rootView, countDownImage, drawerScoreXml,
                    binding_includeBluetooth, binding_includeBtnLayout, navigationScoreXml,
                    relativeLayout2, scrollView1, scrollViewCursor, startGogogo, binding_toolbar,
                    xmlMuseUnlock, xmlMuseUnlockView, binding_zoomLayout);
        }
        // Turns the numeric id into its full resource name of the form package:type/entry, so the
        // message says which view of the layout is absent instead of giving a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
