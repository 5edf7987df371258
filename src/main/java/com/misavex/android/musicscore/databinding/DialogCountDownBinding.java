/*
 * Binds the count_down_image view of the dialog_count_down layout to a field on a FrameLayout
 * root. inflate creates the layout and passes its root to bind, which finds the image by id or
 * throws a NullPointerException naming that id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class DialogCountDownBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * ActivityXmlBinding looks up the same count_down_image id, but findViewById searches only
     * below the given root, so each binding gets the image of its own layout.
     */
    @NonNull
    public final ImageView countDownImage;

    private DialogCountDownBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView countDownImage) {
        this.rootView = rootView;
        this.countDownImage = countDownImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCountDownBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCountDownBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters; attaching is left to addView.
        View root = inflater.inflate(R.layout.dialog_count_down, parent, false);
        // Requires a non-null parent when attaching.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCountDownBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, id can only name count_down_image when the block is left early.
        missingId: {
            id = R.id.count_down_image;
            ImageView countDownImage = rootView.findViewById(id);
            if (countDownImage == null) {
                break missingId;
            }

            // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
            return new DialogCountDownBinding((FrameLayout) rootView, countDownImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
