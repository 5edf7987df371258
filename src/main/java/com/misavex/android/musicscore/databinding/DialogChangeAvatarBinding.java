/*
 * Binds the three clickable frames of the dialog_change_avatar layout to fields under a
 * LinearLayout root. inflate creates the layout and hands its root to bind; bind looks up each
 * frame by id and builds the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

/**
 * Instances come only from bind, so each of the three frames is present whenever a binding exists.
 */
public final class DialogChangeAvatarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout albumChooseAvatar;

    @NonNull
    public final FrameLayout cameraChooseAvatar;

    @NonNull
    public final FrameLayout cancelChooseAvatar;

    private DialogChangeAvatarBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout albumChooseAvatar, @NonNull FrameLayout cameraChooseAvatar,
            @NonNull FrameLayout cancelChooseAvatar) {
        this.rootView = rootView;
        this.albumChooseAvatar = albumChooseAvatar;
        this.cameraChooseAvatar = cameraChooseAvatar;
        this.cancelChooseAvatar = cancelChooseAvatar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChangeAvatarBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached; the caller attaches it, for example as a dialog's content.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChangeAvatarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; attaching is done by the addView below
        // when asked.
        View root = inflater.inflate(R.layout.dialog_change_avatar, parent, false);
        // Needs a non-null parent when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChangeAvatarBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order album, camera, cancel; the first that returns null breaks out
        // with id naming that frame.
        missingId: {
            id = R.id.album_choose_avatar;
            FrameLayout albumChooseAvatar = rootView.findViewById(id);
            if (albumChooseAvatar == null) {
                break missingId;
            }

            id = R.id.camera_choose_avatar;
            FrameLayout cameraChooseAvatar = rootView.findViewById(id);
            if (cameraChooseAvatar == null) {
                break missingId;
            }

            id = R.id.cancel_choose_avatar;
            FrameLayout cancelChooseAvatar = rootView.findViewById(id);
            if (cancelChooseAvatar == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type throws ClassCastException here
            // after all lookups passed.
            return new DialogChangeAvatarBinding((LinearLayout) rootView, albumChooseAvatar,
                    cameraChooseAvatar, cancelChooseAvatar);
        }
        // Builds the exception text from the resource name of the id recorded by the failed
        // lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
