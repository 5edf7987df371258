/*
 * Binds the guide_xml_3 layout, giving final references to two ImageViews and a TextView under a
 * ConstraintLayout root. inflate builds the tree and forwards it to bind, which checks each
 * required id before creating the instance. Failure yields a NullPointerException naming the first
 * missing id. A root of the wrong type yields a ClassCastException.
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

public final class GuideXml3Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView12;

    @NonNull
    public final ImageView imageView13;

    /**
     * The TextView found by R.id.textView2, looked up last.
     */
    @NonNull
    public final TextView textView2;

    private GuideXml3Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView12,
                             @NonNull ImageView imageView13, @NonNull TextView textView2) {
        this.rootView = rootView;
        this.imageView12 = imageView12;
        this.imageView13 = imageView13;
        this.textView2 = textView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuideXml3Binding inflate(@NonNull LayoutInflater inflater) {
        // Returns a root not attached to anything and without layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideXml3Binding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here means the addView call below is the only place the root can join
        // parent.
        View root = inflater.inflate(R.layout.guide_xml_3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideXml3Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Because id is overwritten before each lookup, its value at a break always matches the
        // view just found missing.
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

            id = R.id.textView2;
            TextView textView2 = rootView.findViewById(id);
            if (textView2 == null) {
                break missingId;
            }

            // All three views are present at this point, and the root is cast so getRoot can
            // return a ConstraintLayout.
            return new GuideXml3Binding((ConstraintLayout) rootView, imageView12, imageView13,
                    textView2);
        }
        // Example: with neither imageView12 nor textView2 present, the first check already breaks,
        // so the message names imageView12 and textView2 is never looked up.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
