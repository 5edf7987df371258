/*
 * Exposes the guide_xml_2 layout as three typed ImageView fields plus its ConstraintLayout root.
 * inflate produces the tree and relies on bind to populate the binding. bind requires every id to
 * resolve, so a caller that receives an instance can use each field without null checks. The first
 * unresolved id is turned into an exception naming it.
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

public final class GuideXml2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView12;

    @NonNull
    public final ImageView imageView13;

    @NonNull
    public final ImageView imageView14;

    private GuideXml2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView12,
                             @NonNull ImageView imageView13, @NonNull ImageView imageView14) {
        this.rootView = rootView;
        this.imageView12 = imageView12;
        this.imageView13 = imageView13;
        this.imageView14 = imageView14;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The root returned here is what a caller hands to setContentView or adds to a container
        // when inflate was called without attachment.
        return rootView;
    }

    @NonNull
    public static GuideXml2Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root returns detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideXml2Binding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here. Only attachToParent triggers addView, which requires
        // parent to be non-null.
        View root = inflater.inflate(R.layout.guide_xml_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideXml2Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Lookups run imageView12, imageView13, imageView14, and the first null one decides the
        // reported id.
        missingId:
        {
            id = R.id.imageView12;
            ImageView imageView12 = rootView.findViewById(id);
            if (imageView12 == null) {
                break missingId;
            }

            id = R.id.imageView13;
            ImageView imageView13 = rootView.findViewById(id);
            if (imageView13 == null) {
                break missingId;
            }

            // A view with this id that is not an ImageView fails with a ClassCastException at this
            // assignment instead of the null check.
            id = R.id.imageView14;
            ImageView imageView14 = rootView.findViewById(id);
            if (imageView14 == null) {
                break missingId;
            }

            return new GuideXml2Binding((ConstraintLayout) rootView, imageView12, imageView13,
                    imageView14);
        }
        // Example: only imageView14 absent, so the first two checks pass and the message names
        // R.id.imageView14.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
