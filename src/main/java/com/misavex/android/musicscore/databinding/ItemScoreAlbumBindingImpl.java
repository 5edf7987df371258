/*
 * Concrete binding for item_score_album that pushes a Subject's name and collection state into the
 * views. setData stores the subject, sets dirty bit 1 and requests a rebind; invalidateAll sets
 * bit 2. executeBindings takes and clears the flags under the lock and, when either bit is set,
 * reads the subject and updates the like button and the name text. The root, the name and the like
 * button fill slots 0 to 2 from the layout, while the table adds image and tag at 3 and 4.
 */
package com.misavex.android.musicscore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lihang.R;
import com.misavex.android.musicscore.bean.Subject;

public class ItemScoreAlbumBindingImpl extends ItemScoreAlbumBinding {

@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes;
@Nullable
private static final SparseIntArray sViewsWithIds;

static {
sIncludes = null;
sViewsWithIds = new SparseIntArray();
// image is resolved through the imported com.lihang.R, while tag is named through the app's own R
// class.
sViewsWithIds.put(R.id.image , 3);
sViewsWithIds.put(com.misavex.android.musicscore.R.id.tag , 4);
}

/**
 * All bits are set at the start, so the binding counts as pending until the first executeBindings.
 */
private long mDirtyFlags = -1L;

public ItemScoreAlbumBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
        }

private ItemScoreAlbumBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (com.like.LikeButton) bindings[2]
        , (com.lihang.ShadowLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[4]
        );

        // Clears the layout tags on the views that receive expressions before setRootTag puts this
        // binding on the root.
        this.likeButton.setTag(null);
        this.mShadowLayout.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
        }

        @Override
public void invalidateAll() {
synchronized(this) {
        // Bit 2 marks a full rebind. Together with setData's bit 1, the mask 3 in executeBindings
        // covers both causes.
        mDirtyFlags = 0x2L;
        }
requestRebind();
        }

@Override
public boolean hasPendingBindings() {
synchronized(this) {
        if (mDirtyFlags != 0) {
        return true;
        }
        }
        return false;
        }

@Override
public boolean setVariable(int variableId, @Nullable Object variable)  {
boolean variableSet = true;
        // Only variable ID 1 is accepted. A non-Subject object makes the cast throw, and any other
        // ID returns false with no side effect.
        if (1 == variableId) {
        setData((Subject) variable);
        }
        else {
        variableSet = false;
        }
        return variableSet;
        }

@Override
public void setData(@Nullable Subject Data) {
this.mData = Data;
synchronized(this) {
        // executeBindings swaps the flags out under the same monitor, so this bit is either seen
        // by a pass already running or left for the next one.
        mDirtyFlags |= 0x1L;
        }
// Observers are told of the change at once, but requestRebind only schedules executeBindings; it
// does not run it.
notifyPropertyChanged(1);
super.requestRebind();
        }

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
        }

        @Override
protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
        // Copying and zeroing in one locked step means that a setData arriving during the view
        // updates sets fresh bits and causes another pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
        }
Subject Data = mData;
String dataName = null;
int dataCollection = 0;
boolean dataCollectionEq1 = false;

if ((dirtyFlags & 3L) != 0) {



// With a null subject, the name stays null and the collection stays 0. The name text is then set
// from null and the button shows unliked.
if (Data != null) {
        // read data.name
        dataName = Data.getName();
        // read data.collection
        dataCollection = Data.getCollection();
        }


// read data.collection == 1
dataCollectionEq1 = (dataCollection) == (1);
if((dirtyFlags & 3L) != 0) {
        if(dataCollectionEq1) {
        dirtyFlags |= 8L;
        }
        else {
        dirtyFlags |= 4L;
        }
        }

            // Liked only when the collection is exactly 1. For example, a collection of 0 or 2
            // leaves the button unliked.
            this.likeButton.setLiked(dataCollectionEq1);
            TextViewBindingAdapter.setText(this.name, dataName);
        }
        }
        }
