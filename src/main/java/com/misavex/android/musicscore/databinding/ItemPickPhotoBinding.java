/*
 * Binds the item_pick_photo layout: a ConstraintLayout root holding a FrameLayout, an ImageView, a
 * plain View and a CheckBox, each exposed as a final field. inflate always inflates unattached,
 * attaches the root itself when asked, and then hands the root to bind. bind looks up each child
 * by ID in a fixed order and builds the binding only when all four are found.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemPickPhotoBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final FrameLayout itemBtnImage;

@NonNull
public final ImageView itemPickImage;

@NonNull
public final View itemPickMask;

@NonNull
public final CheckBox itemTagImage;

private ItemPickPhotoBinding(@NonNull ConstraintLayout rootView,
                             @NonNull FrameLayout itemBtnImage, @NonNull ImageView itemPickImage,
                             @NonNull View itemPickMask, @NonNull CheckBox itemTagImage) {
    this.rootView = rootView;
    this.itemBtnImage = itemBtnImage;
    this.itemPickImage = itemPickImage;
    this.itemPickMask = itemPickMask;
    this.itemTagImage = itemTagImage;
}


@Override
public ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static ItemPickPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}


public static ItemPickPhotoBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root, not the parent. A non-null parent still
    // supplies layout parameters for the root, and addView below needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_pick_photo, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ItemPickPhotoBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names the first child
    // that was not found. For example, if item_pick_image is absent, id is still
    // R.id.item_pick_image when control leaves the block.
    int id;
    // The labeled block gives every failed lookup one shared exit to the throw below instead of
    // four separate throws.
    missingId:
    {
        id = R.id.item_btn_image;
        FrameLayout itemBtnImage = rootView.findViewById(R.id.item_btn_image);
        if (itemBtnImage == null) {
            break missingId;
        }

        id = R.id.item_pick_image;
        ImageView itemPickImage = rootView.findViewById(R.id.item_pick_image);
        if (itemPickImage == null) {
            break missingId;
        }

        id = R.id.item_pick_mask;
        View itemPickMask = rootView.findViewById(R.id.item_pick_mask);
        if (itemPickMask == null) {
            break missingId;
        }

        id = R.id.item_tag_image;
        CheckBox itemTagImage = rootView.findViewById(R.id.item_tag_image);
        if (itemTagImage == null) {
            break missingId;
        }

        // Reached only when all four lookups succeed. The cast fails with ClassCastException if
        // the root is not a ConstraintLayout.
        return new ItemPickPhotoBinding((ConstraintLayout) rootView, itemBtnImage, itemPickImage,
                itemPickMask, itemTagImage);
    }
    // getResourceName runs only on failure and turns the numeric ID into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
