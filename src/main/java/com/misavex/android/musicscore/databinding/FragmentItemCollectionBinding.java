/*
 * Inflates or wraps the fragment_item_collection layout and returns typed references to its views;
 * the layout's root is a SmartRefreshLayout. Both inflate overloads end in bind, which looks up
 * each required child by id in a fixed order. bind builds the holder only when every lookup
 * succeeds; otherwise it throws, naming the first id that was not found. All fields are final, so
 * a binding stays tied to the one view tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentItemCollectionBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which returns it as a SmartRefreshLayout
     * rather than a plain View.
     */
    @NonNull
    private final com.scwang.smart.refresh.layout.SmartRefreshLayout rootView;

    
    public final ConstraintLayout collectionLayout;

    
    public final TextView collectionTitleAlbum;

    
    public final TextView collectionTitleMuse;

    
    public final Button moreCollectionList;

    
    public final RecyclerView recyclerCollectionAlbum;

    
    public final RecyclerView recyclerCollectionMuse;

    
    /**
     * This is the same object as the root: bind fills it by casting rootView itself, not by an id
     * lookup, so refreshCollection == getRoot().
     */
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshCollection;

    private FragmentItemCollectionBinding(@NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout rootView, ConstraintLayout collectionLayout, TextView collectionTitleAlbum, TextView collectionTitleMuse, Button moreCollectionList, RecyclerView recyclerCollectionAlbum, RecyclerView recyclerCollectionMuse, com.scwang.smart.refresh.layout.SmartRefreshLayout refreshCollection) {
        this.rootView = rootView;
        this.collectionLayout = collectionLayout;
        this.collectionTitleAlbum = collectionTitleAlbum;
        this.collectionTitleMuse = collectionTitleMuse;
        this.moreCollectionList = moreCollectionList;
        this.recyclerCollectionAlbum = recyclerCollectionAlbum;
        this.recyclerCollectionMuse = recyclerCollectionMuse;
        this.refreshCollection = refreshCollection;
    }

    @Override
    @NonNull
    public com.scwang.smart.refresh.layout.SmartRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentItemCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build the root's layout params from.
        // Callers that will place the view in a parent can use the three-argument overload
        // instead.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentItemCollectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the parent only supplies layout params and the inflater
        // returns the layout root. Attaching by hand below keeps bind receiving that root rather
        // than the parent.
        View root = inflater.inflate(R.layout.fragment_item_collection, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException, so a
            // parent is required whenever attaching.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentItemCollectionBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so after a break it still holds the id of the first view
        // that was not found.
        int id;
        // A break leaves this labeled block, skips the constructor and falls through to the throw;
        // the return inside the block is the only way to succeed.
        missingId: {
            id = R.id.collection_layout;
            // If a view with this id exists but is of another type, the cast throws
            // ClassCastException, which is a different failure from a missing view.
            ConstraintLayout collectionLayout = (ConstraintLayout) rootView.findViewById(id);
            if (collectionLayout == null) {
                break missingId;
            }

            id = R.id.collection_title_album;
            TextView collectionTitleAlbum = (TextView) rootView.findViewById(id);
            if (collectionTitleAlbum == null) {
                break missingId;
            }

            id = R.id.collection_title_muse;
            TextView collectionTitleMuse = (TextView) rootView.findViewById(id);
            if (collectionTitleMuse == null) {
                break missingId;
            }

            id = R.id.more_collection_list;
            Button moreCollectionList = (Button) rootView.findViewById(id);
            if (moreCollectionList == null) {
                break missingId;
            }

            id = R.id.recycler_collection_album;
            RecyclerView recyclerCollectionAlbum = (RecyclerView) rootView.findViewById(id);
            if (recyclerCollectionAlbum == null) {
                break missingId;
            }

            id = R.id.recycler_collection_muse;
            RecyclerView recyclerCollectionMuse = (RecyclerView) rootView.findViewById(id);
            if (recyclerCollectionMuse == null) {
                break missingId;
            }

            // There is no lookup here: the root is the refresh layout. This cast throws
            // ClassCastException if bind is given a view of another type.
            com.scwang.smart.refresh.layout.SmartRefreshLayout refreshCollection =
                    (com.scwang.smart.refresh.layout.SmartRefreshLayout) rootView;

            return new FragmentItemCollectionBinding((com.scwang.smart.refresh.layout.SmartRefreshLayout) rootView, collectionLayout,
                    collectionTitleAlbum, collectionTitleMuse, moreCollectionList,
                    recyclerCollectionAlbum, recyclerCollectionMuse, refreshCollection);
        }
        // The name has the form package:id/entry, e.g.
        // com.misavex.android.musicscore:id/more_collection_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
