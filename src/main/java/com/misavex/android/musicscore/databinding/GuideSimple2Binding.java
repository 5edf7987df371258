/*
 * Binds the guide_simple_2 layout, whose ConstraintLayout root holds two required ImageViews.
 * inflate and bind share one path: inflating creates the tree, then bind verifies both ids and
 * builds the immutable holder. A root missing either id, or of another root type, yields an
 * exception instead of a binding.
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

public final class GuideSimple2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView12;

    @NonNull
    public final ImageView imageView13;

    private GuideSimple2Binding(@NonNull ConstraintLayout rootView,
                                @NonNull ImageView imageView12, @NonNull ImageView imageView13) {
        this.rootView = rootView;
        this.imageView12 = imageView12;
        this.imageView13 = imageView13;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout passed to bind, so views reached through it and
        // through the fields are one tree.
        return rootView;
    }

    @NonNull
    public static GuideSimple2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideSimple2Binding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is called with false so attaching stays in this method's control. Requesting
        // attachment with a null parent throws at addView.
        View root = inflater.inflate(R.layout.guide_simple_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideSimple2Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // imageView12 is checked first, so if both views are absent the message names imageView12.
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

            return new GuideSimple2Binding((ConstraintLayout) rootView, imageView12, imageView13);
        }
        String missingId1 = rootView.getResources().getResourceName(id);
        // getResourceName turns the numeric id into a readable name, so the error points at the
        // layout entry rather than a bare integer.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
