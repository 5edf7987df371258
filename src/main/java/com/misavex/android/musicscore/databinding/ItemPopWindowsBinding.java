/*
 * Binds the item_pop_windows layout: a LinearLayout root holding a divider View and a TextView.
 * Inflation never attaches directly, and bind resolves the divider first and the text second,
 * stopping at the first one that is missing.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemPopWindowsBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final View divLine;

@NonNull
public final TextView textItemSelection;

private ItemPopWindowsBinding(@NonNull LinearLayout rootView, @NonNull View divLine,
                              @NonNull TextView textItemSelection) {
    this.rootView = rootView;
    this.divLine = divLine;
    this.textItemSelection = textItemSelection;
}


@Override
public LinearLayout getRoot() {
    return rootView;
}


@NonNull
public static ItemPopWindowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}


public static ItemPopWindowsBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pop_windows, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}


@NonNull
public static ItemPopWindowsBinding bind(@NonNull View rootView) {
    // If div_line is missing, the message names div_line and text_item_selection is never looked
    // up.
    int id;
    missingId:
    {
        id = R.id.div_line;
        View divLine = rootView.findViewById(R.id.div_line);
        if (divLine == null) {
            break missingId;
        }

        id = R.id.text_item_selection;
        TextView textItemSelection = rootView.findViewById(R.id.text_item_selection);
        if (textItemSelection == null) {
            break missingId;
        }

        // The cast throws ClassCastException if the root is not a LinearLayout.
        return new ItemPopWindowsBinding((LinearLayout) rootView, divLine, textItemSelection);
    }
    // The resource name is resolved only on this failure path and appended to the fixed prefix of
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
