/*
 * Maps the guide_xml_4 layout onto typed fields: three ImageViews and one TextView beneath a
 * ConstraintLayout root. Data flows one way, from inflate, which creates the tree, to bind, which
 * resolves every required id and calls the private constructor. If any lookup comes back null,
 * bind stops and throws with that id's resource name, so no partly filled binding is ever
 * returned.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class GuideXml4Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView12;

    @NonNull
    public final ImageView imageView13;

    /**
     * Found by R.id.imageView15, checked third, after imageView12 and imageView13.
     */
    @NonNull
    public final ImageView imageView15;

    @NonNull
    public final TextView textView2;

    private GuideXml4Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView12,
                             @NonNull ImageView imageView13, @NonNull ImageView imageView15,
                             @NonNull TextView textView2) {
        this.rootView = rootView;
        this.imageView12 = imageView12;
        this.imageView13 = imageView13;
        this.imageView15 = imageView15;
        this.textView2 = textView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuideXml4Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without parent layout params, and the caller decides where the
        // root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideXml4Binding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, and the parent only provides layout params. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.guide_xml_4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideXml4Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Order of checks: imageView12, imageView13, imageView15, textView2. Only the first
        // missing one is reported.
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

            id = R.id.imageView15;
            // If the view under this id is not an ImageView, the implicit cast from findViewById
            // throws ClassCastException before the null test.
            ImageView imageView15 = rootView.findViewById(id);
            if (imageView15 == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = rootView.findViewById(id);
            if (textView2 == null) {
                break missingId;
            }

            // The root cast happens only after all four views resolve, so a wrong root type is
            // reported after, not instead of, a missing child.
            return new GuideXml4Binding((ConstraintLayout) rootView, imageView12, imageView13,
                    imageView15, textView2);
        }
        // Example: imageView12 and imageView13 found, imageView15 missing, so id is
        // R.id.imageView15 and the message ends with its resource name.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
