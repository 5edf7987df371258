/*
 * Binds the title text and the cancel and confirm buttons of the dialog_common_2 layout to fields
 * on a ConstraintLayout root. Both inflate methods inflate that layout and call bind, which finds
 * the three views by id and builds the binding only when all exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

/**
 * Shares field names, types and view ids with DialogCommon1Binding but is tied to dialog_common_2,
 * so a change to either layout's ids affects only the matching class.
 */
public final class DialogCommon2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button cancelMuseDialog;

    @NonNull
    public final Button confirmMuseDialog;

    @NonNull
    public final TextView titleMuseDialog;

    /**
     * Reached only through bind, once all three views have been found.
     */
    private DialogCommon2Binding(@NonNull ConstraintLayout rootView,
            @NonNull Button cancelMuseDialog, @NonNull Button confirmMuseDialog,
            @NonNull TextView titleMuseDialog) {
        this.rootView = rootView;
        this.cancelMuseDialog = cancelMuseDialog;
        this.confirmMuseDialog = confirmMuseDialog;
        this.titleMuseDialog = titleMuseDialog;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommon2Binding inflate(@NonNull LayoutInflater inflater) {
        // Returns the root unattached; the caller decides where it is shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommon2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout parameters; attaching is left to the addView below.
        View root = inflater.inflate(R.layout.dialog_common_2, parent, false);
        // Attaching requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommon2Binding bind(@NonNull View rootView) {
        int id;
        // Lookups go cancel, confirm, then title; the first null breaks out of the block with id
        // still naming that view.
        missingId: {
            id = R.id.cancel_muse_dialog;
            Button cancelMuseDialog = rootView.findViewById(id);
            if (cancelMuseDialog == null) {
                break missingId;
            }

            id = R.id.confirm_muse_dialog;
            Button confirmMuseDialog = rootView.findViewById(id);
            if (confirmMuseDialog == null) {
                break missingId;
            }

            id = R.id.title_muse_dialog;
            TextView titleMuseDialog = rootView.findViewById(id);
            if (titleMuseDialog == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
            return new DialogCommon2Binding((ConstraintLayout) rootView, cancelMuseDialog,
                    confirmMuseDialog, titleMuseDialog);
        }
        // Names the missing view by its full resource name so the message points at the layout
        // entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
