/*
 * Concrete binding for item_score that turns a Score into a title, a composed subtitle and a like
 * state. setData stores the score, sets dirty bit 1 and requests a rebind; invalidateAll sets bit
 * 2. executeBindings takes and clears the bits under the lock and, when either is set, reads the
 * score's fields, builds the subtitle from the category_recent string and writes all three views.
 * mapBindings fills seven slots: the root, title, subtitle and like button at 0 to 3, and the
 * three table IDs at 4 to 6.
 */
package com.misavex.android.musicscore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.bean.Score;

public class ItemScoreBindingImpl extends ItemScoreBinding {

@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes;
@Nullable
private static final SparseIntArray sViewsWithIds;

static {
sIncludes = null;
sViewsWithIds = new SparseIntArray();
// These views carry no expressions. They are found by ID and only exposed as fields.
sViewsWithIds.put(R.id.audio_tag_1 , 4);
sViewsWithIds.put(R.id.audio_tag_2 , 5);
sViewsWithIds.put(R.id.divider_line , 6);
}

/**
 * -1 sets every bit, so a rebind is pending from construction until the first executeBindings.
 */
private long mDirtyFlags = -1L;

@NonNull
private final ConstraintLayout mboundView0;

public ItemScoreBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
        }

private ItemScoreBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.view.View) bindings[6]
        , (com.like.LikeButton) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
        // Layout tags are cleared on every view that receives an expression before setRootTag
        // stores this binding on the root.
        this.likeButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
        }

@Override
public void invalidateAll() {
synchronized(this) {
        // Bit 2 means rebind everything and is covered, along with setData's bit 1, by the mask 3
        // in executeBindings.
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
        // Only ID 1 is handled. A wrong object type throws ClassCastException, and other IDs
        // return false with no side effect.
        if (1 == variableId) {
        setData((Score) variable);
        }
        else {
        variableSet = false;
        }
        return variableSet;
        }

@Override
public void setData(@Nullable Score Data) {
this.mData = Data;
// Flags change under the same monitor that executeBindings uses to take and clear them.
synchronized(this) {
        mDirtyFlags |= 0x1L;
        }
// Observers hear of the change now, while the views change only when the scheduled rebind runs.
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
        // Taking and zeroing the flags together lets updates that arrive during this pass set new
        // bits for the next one.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
        }
Score data = mData;
String dataScoresName = null;
String dataCategoryNameCategoryKey = null;
String dataMaterialOrLevel = null;
String dataMusical = null;
int dataCollection = 0;
boolean dataCollectionEq1 = false;
if ((dirtyFlags & 3L) != 0) {



// With a null score, every string stays null and the collection stays 0, so the title is set from
// null and the button shows unliked.
if (data != null) {
        // read data.getMaterial()
        dataCategoryNameCategoryKey = data.getMaterial();
        // read data.scores_name
        dataScoresName = data.getScores_name();
        // read data.material_or_level
        dataMaterialOrLevel = data.getMaterial_or_level();
        // read data.collection
        dataCollection = data.getCollection();
        // read data.musical
        dataMusical = data.getMusical();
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

// read context.getResources()
dataCategoryNameCategoryKey = this.subtitle.getResources().getString(R.string.category_recent, dataCategoryNameCategoryKey, dataMusical, dataMaterialOrLevel);
    }
        // dataCategoryNameCategoryKey first holds the material and is then replaced by
        // category_recent formatted with material, musical and material_or_level as arguments, in
        // that order. Only the formatted text reaches the subtitle.
        if ((dirtyFlags & 3L) != 0) {
            // True only when the collection is exactly 1. For example, 0 or 2 leave the button
            // unliked.
            this.likeButton.setLiked(dataCollectionEq1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, dataCategoryNameCategoryKey);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, dataScoresName);
        }
        }
        }
