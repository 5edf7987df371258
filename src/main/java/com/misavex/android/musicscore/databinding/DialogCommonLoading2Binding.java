/*
 * Binds the Lottie animation and the progress text of the dialog_common_loading_2 layout to fields
 * on a ConstraintLayout root. inflate creates the layout and passes its root to bind, which finds
 * both views by id before building the binding. When one is missing, bind throws a
 * NullPointerException naming it.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.misavex.android.musicscore.R;

public final class DialogCommonLoading2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * LottieAnimationView comes from the Lottie library, so the layout has to declare that view
     * class for the typed lookup to match.
     */
    @NonNull
    public final LottieAnimationView lottieLoading;

    @NonNull
    public final TextView progressText;

    private DialogCommonLoading2Binding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView lottieLoading, @NonNull TextView progressText) {
        this.rootView = rootView;
        this.lottieLoading = lottieLoading;
        this.progressText = progressText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Leaves the root detached for the caller to place.
     */
    @NonNull
    public static DialogCommonLoading2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonLoading2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters; attaching happens in the addView below when
        // requested.
        View root = inflater.inflate(R.layout.dialog_common_loading_2, parent, false);
        // A true attachToParent needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonLoading2Binding bind(@NonNull View rootView) {
        int id;
        // lottie_loading is looked up before progress_text, so if both are missing the message
        // names lottie_loading.
        missingId: {
            id = R.id.lottie_loading;
            LottieAnimationView lottieLoading = rootView.findViewById(id);
            if (lottieLoading == null) {
                break missingId;
            }

            id = R.id.progress_text;
            TextView progressText = rootView.findViewById(id);
            if (progressText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new DialogCommonLoading2Binding((ConstraintLayout) rootView, lottieLoading,
                    progressText);
        }
        // Reports the failed id by its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
