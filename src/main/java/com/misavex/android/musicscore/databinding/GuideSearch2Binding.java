/*
 * Wraps the guide_search_2 layout: inflate creates the tree and bind collects its two ImageViews
 * into a new instance whose root is the ConstraintLayout itself. A binding only exists if both
 * views are present. Otherwise bind reports the first absent id by resource name.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class GuideSearch2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView11;

    /**
     * Despite the generic name, this is an ImageView found by R.id.view.
     */
    @NonNull
    public final ImageView view;

    private GuideSearch2Binding(@NonNull ConstraintLayout rootView,
                                @NonNull ImageView imageView11, @NonNull ImageView view) {
        this.rootView = rootView;
        this.imageView11 = imageView11;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuideSearch2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideSearch2Binding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params here, and attaching is left to addView when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.guide_search_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideSearch2Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.imageView11;
            ImageView imageView11 = rootView.findViewById(id);
            if (imageView11 == null) {
                break missingId;
            }

            id = R.id.view;
            // findViewById is generic, so a view with this id that is not an ImageView fails with
            // a ClassCastException on this assignment rather than reaching the null check.
            ImageView view = rootView.findViewById(id);
            if (view == null) {
                break missingId;
            }

            return new GuideSearch2Binding((ConstraintLayout) rootView, imageView11, view);
        }
        // Only reached through a break, so id is the first lookup that returned null in the order
        // imageView11, view.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
