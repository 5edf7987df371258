/*
 * Binds three Lottie animation views of the dialog_common_loading_3 layout, named loading,
 * completed and xmlDownCompleted, to fields on a ConstraintLayout root. inflate creates the layout
 * and passes its root to bind, which finds all three by id before building the binding. When one
 * is missing, bind throws a NullPointerException naming the first absent id. The binding does not
 * switch between the animations; showing, hiding or playing them is done by the code holding the
 * binding.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.misavex.android.musicscore.R;

public final class DialogCommonLoading3Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * All three animation fields share one type, so only the field name tells them apart; an id
     * mix-up in the layout would not show up as a type error.
     */
    @NonNull
    public final LottieAnimationView completed;

    @NonNull
    public final LottieAnimationView loading;

    @NonNull
    public final LottieAnimationView xmlDownCompleted;

    /**
     * Only bind calls this, with all three animations already found.
     */
    private DialogCommonLoading3Binding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView completed, @NonNull LottieAnimationView loading,
            @NonNull LottieAnimationView xmlDownCompleted) {
        this.rootView = rootView;
        this.completed = completed;
        this.loading = loading;
        this.xmlDownCompleted = xmlDownCompleted;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommonLoading3Binding inflate(@NonNull LayoutInflater inflater) {
        // Returns the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonLoading3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout parameters; the addView below does any
        // attaching.
        View root = inflater.inflate(R.layout.dialog_common_loading_3, parent, false);
        // Attaching needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonLoading3Binding bind(@NonNull View rootView) {
        int id;
        // Order is completed, loading, then xml_down_completed; the search stops at the first null
        // and id keeps that view's id.
        missingId: {
            id = R.id.completed;
            LottieAnimationView completed = rootView.findViewById(id);
            if (completed == null) {
                break missingId;
            }

            id = R.id.loading;
            LottieAnimationView loading = rootView.findViewById(id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.xml_down_completed;
            LottieAnimationView xmlDownCompleted = rootView.findViewById(id);
            if (xmlDownCompleted == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout, so the layout's top element must be one.
            return new DialogCommonLoading3Binding((ConstraintLayout) rootView, completed, loading,
                    xmlDownCompleted);
        }
        // Names the missing animation by its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
