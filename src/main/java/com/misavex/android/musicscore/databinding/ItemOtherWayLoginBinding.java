/*
 * Wraps the item_other_way_login layout, whose root is a single TextView, in a ViewBinding. Both
 * inflate overloads end in bind, which only checks for null and casts the root, so no child lookup
 * can fail here.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemOtherWayLoginBinding implements ViewBinding {
@NonNull
private final TextView rootView;

private ItemOtherWayLoginBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
}

/**
 * Returns the root view for this binding.
 *
 * @return The root view of the inflated layout.
 */
@Override
@NonNull
public TextView getRoot() {
    return rootView;
}

@NonNull
public static ItemOtherWayLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ItemOtherWayLoginBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root rather than the parent. When
    // attachToParent is true, addView attaches it, so parent must then be non-null.
    final View root = inflater.inflate(R.layout.item_other_way_login, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ItemOtherWayLoginBinding bind(@NonNull View rootView) {
    if (rootView == null) {
        throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view handed to bind is not a TextView.
    return new ItemOtherWayLoginBinding((TextView) rootView);
}
}
