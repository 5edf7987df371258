/*
 * Holds typed references into the guide_simple_3 layout: two ImageViews and one TextView under a
 * ConstraintLayout root. inflate builds the layout and delegates to bind. bind resolves each id in
 * turn and either returns a filled binding or throws naming the first missing id. The fields are
 * final, so a binding stays tied to the tree it was built from.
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

public final class GuideSimple3Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView12;

    @NonNull
    public final ImageView imageView13;

    /**
     * Found by R.id.textView2 and guaranteed non-null once the binding exists.
     */
    @NonNull
    public final TextView textView2;

    private GuideSimple3Binding(@NonNull ConstraintLayout rootView,
                                @NonNull ImageView imageView12, @NonNull ImageView imageView13,
                                @NonNull TextView textView2) {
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
    public static GuideSimple3Binding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut that inflates with no parent and no attachment, so no layout params come from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideSimple3Binding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent here only shapes the root's layout params, and the addView call below
        // does any actual attaching.
        View root = inflater.inflate(R.layout.guide_simple_3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideSimple3Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Each failed lookup breaks out with id already set to the view being sought, which is why
        // id is assigned before every findViewById.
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

            // Reached only when all three lookups succeed. The root cast still throws if it is not
            // a ConstraintLayout.
            return new GuideSimple3Binding((ConstraintLayout) rootView, imageView12, imageView13,
                    textView2);
        }
        // Example: imageView12 and imageView13 found, textView2 missing, so id is R.id.textView2
        // and the NullPointerException message carries that resource name.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
