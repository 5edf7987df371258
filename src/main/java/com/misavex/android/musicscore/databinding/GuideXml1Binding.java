/*
 * Connects the guide_xml_1 layout to code through typed fields for two ImageViews and a TextView.
 * inflate creates the view tree and passes its root to bind. bind searches for each required id,
 * stops at the first one missing, and reports it by resource name. Success returns a binding whose
 * getRoot is the layout's ConstraintLayout.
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

public final class GuideXml1Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView11;

    /**
     * Looked up by R.id.imageView17 after imageView11 and before textView20.
     */
    @NonNull
    public final ImageView imageView17;

    @NonNull
    public final TextView textView20;

    private GuideXml1Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView11,
                             @NonNull ImageView imageView17, @NonNull TextView textView20) {
        this.rootView = rootView;
        this.imageView11 = imageView11;
        this.imageView17 = imageView17;
        this.textView20 = textView20;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuideXml1Binding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form yields an unattached root lacking parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideXml1Binding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false. attachToParent decides separately whether addView runs,
        // and it needs a non-null parent when true.
        View root = inflater.inflate(R.layout.guide_xml_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideXml1Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // The order imageView11, imageView17, textView20 decides which id appears in the error
        // when more than one is absent.
        missingId:
        {
            id = R.id.imageView11;
            ImageView imageView11 = rootView.findViewById(id);
            if (imageView11 == null) {
                break missingId;
            }

            id = R.id.imageView17;
            ImageView imageView17 = rootView.findViewById(id);
            if (imageView17 == null) {
                break missingId;
            }

            id = R.id.textView20;
            TextView textView20 = rootView.findViewById(id);
            if (textView20 == null) {
                break missingId;
            }

            // The private constructor only stores references. All checking has already happened in
            // the lookups above.
            return new GuideXml1Binding((ConstraintLayout) rootView, imageView11, imageView17,
                    textView20);
        }
        // Example: a root lacking only imageView17 passes the first check, then breaks with id
        // equal to R.id.imageView17, whose resource name goes into the message.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
