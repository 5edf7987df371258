/*
 * Ties the guide_search_1 layout to typed view references. inflate builds the view tree and hands
 * its root to bind, which looks up two ImageViews and a TextView and stores them in final fields
 * of a new binding. bind can also take a root that was inflated elsewhere. In either case the root
 * must be a ConstraintLayout that holds all three ids, or bind throws before any binding exists.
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

public final class GuideSearch1Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView11;

    @NonNull
    public final ImageView imageView18;

    @NonNull
    public final TextView textView21;

    private GuideSearch1Binding(@NonNull ConstraintLayout rootView,
                                @NonNull ImageView imageView11,
                                @NonNull ImageView imageView18,
                                @NonNull TextView textView21) {
        this.rootView = rootView;
        this.imageView11 = imageView11;
        this.imageView18 = imageView18;
        this.textView21 = textView21;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the returned root is detached and gets no layout params from a container.
     */
    @NonNull
    public static GuideSearch1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideSearch1Binding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching the root itself, while a non-null parent still
        // supplies layout params. Attachment is done by the explicit addView below, so passing
        // true with a null parent fails there with a NullPointerException.
        View root = inflater.inflate(R.layout.guide_search_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideSearch1Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.imageView11;
            ImageView imageView11 = rootView.findViewById(id);
            if (imageView11 == null) {
                break missingId;
            }

            id = R.id.imageView18;
            ImageView imageView18 = rootView.findViewById(id);
            if (imageView18 == null) {
                break missingId;
            }

            id = R.id.textView21;
            TextView textView21 = rootView.findViewById(id);
            if (textView21 == null) {
                break missingId;
            }

            return new GuideSearch1Binding((ConstraintLayout) rootView, imageView11, imageView18,
                    textView21);
        }
        // Example: if imageView11 is found but imageView18 is not, id still holds
        // R.id.imageView18, so the message names that resource in package:id/imageView18 form.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
