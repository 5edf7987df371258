/*
 * Gives typed access to the guide_simple_1 layout, two ImageViews and two TextViews under a
 * ConstraintLayout root. inflate feeds its freshly built root into bind, and bind checks each
 * required id in a fixed order before calling the private constructor. Callers get either a fully
 * populated binding or an exception, never one with null fields.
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

/**
 * Instances are created only through bind, since the constructor is private.
 */
public final class GuideSimple1Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView11;

    @NonNull
    public final ImageView imageView12;

    @NonNull
    public final TextView textView17;

    @NonNull
    public final TextView textView18;

    private GuideSimple1Binding(@NonNull ConstraintLayout rootView,
                                @NonNull ImageView imageView11, @NonNull ImageView imageView12,
                                @NonNull TextView textView17, @NonNull TextView textView18) {
        this.rootView = rootView;
        this.imageView11 = imageView11;
        this.imageView12 = imageView12;
        this.textView17 = textView17;
        this.textView18 = textView18;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuideSimple1Binding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root with no parent layout params, and the caller must add it to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideSimple1Binding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false. Whether the root joins parent is decided only by
        // attachToParent in the next lines.
        View root = inflater.inflate(R.layout.guide_simple_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideSimple1Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Lookups run imageView11, imageView12, textView17, textView18. If several views are
        // missing, only the earliest in that order is reported.
        missingId:
        {
            id = R.id.imageView11;
            ImageView imageView11 = rootView.findViewById(id);
            if (imageView11 == null) {
                break missingId;
            }

            id = R.id.imageView12;
            ImageView imageView12 = rootView.findViewById(id);
            if (imageView12 == null) {
                break missingId;
            }

            id = R.id.textView17;
            TextView textView17 = rootView.findViewById(id);
            if (textView17 == null) {
                break missingId;
            }

            id = R.id.textView18;
            TextView textView18 = rootView.findViewById(id);
            if (textView18 == null) {
                break missingId;
            }

            // The cast throws ClassCastException when bind is given a root that is not a
            // ConstraintLayout, even if all four children were found.
            return new GuideSimple1Binding((ConstraintLayout) rootView, imageView11, imageView12,
                    textView17, textView18);
        }
        // Example: with textView17 absent, the first two lookups pass, id becomes R.id.textView17,
        // and the exception message ends with its full resource name.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
