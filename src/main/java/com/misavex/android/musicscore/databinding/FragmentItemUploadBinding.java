/*
 * Wraps the fragment_item_upload layout, whose SmartRefreshLayout root holds a single
 * RecyclerView, and exposes both views as typed final fields. Both inflate overloads end in bind.
 * bind requires the RecyclerView to be present and otherwise throws, naming its resource.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentItemUploadBinding implements ViewBinding {
    @NonNull
    private final com.scwang.smart.refresh.layout.SmartRefreshLayout rootView;

    
    public final RecyclerView recyclerCreateFragmentList;

    
    /**
     * This is the same object as the root; bind fills it by casting rootView, not by looking up an
     * id.
     */
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshCollection;

    private FragmentItemUploadBinding(@NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout rootView, RecyclerView recyclerCreateFragmentList, com.scwang.smart.refresh.layout.SmartRefreshLayout refreshCollection) {
        this.rootView = rootView;
        this.recyclerCreateFragmentList = recyclerCreateFragmentList;
        this.refreshCollection = refreshCollection;
    }

    @Override
    @NonNull
    public com.scwang.smart.refresh.layout.SmartRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentItemUploadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentItemUploadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, and the manual addView below attaches the view instead, so
        // the root passed to bind is the layout root and not the parent.
        View root = inflater.inflate(R.layout.fragment_item_upload, parent, false);
        if (attachToParent) {
            // This throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentItemUploadBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // There is only one lookup, so any failure always reports this id.
            id = R.id.recycler_create_fragment_list;
            RecyclerView recyclerCreateFragmentList = (RecyclerView) rootView.findViewById(id);
            if (recyclerCreateFragmentList == null) {
                break missingId;
            }

            // This throws ClassCastException if the view given to bind is not a
            // SmartRefreshLayout.
            com.scwang.smart.refresh.layout.SmartRefreshLayout refreshCollection =
                    (com.scwang.smart.refresh.layout.SmartRefreshLayout) rootView;

            return new FragmentItemUploadBinding((com.scwang.smart.refresh.layout.SmartRefreshLayout) rootView, recyclerCreateFragmentList,
                    refreshCollection);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
