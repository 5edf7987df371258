/*
 * Concrete binding for item_recommond_search. The static table maps three child IDs to slots 1 to
 * 3. mapBindings fills a four-slot array with the root at slot 0, and the constructor hands the
 * slots to the superclass. With no variables, the dirty-flag cycle only sets and clears a flag,
 * and executeBindings writes nothing to the views.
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

public class ItemRecommondSearchBindingImpl extends ItemRecommondSearchBinding {

@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes;
@Nullable
private static final SparseIntArray sViewsWithIds;

static {
sIncludes = null;
// Each ID maps to an index in the bindings array. Index 0 is kept for the root, which is why
// mapBindings is given a size of 4.
sViewsWithIds = new SparseIntArray();
sViewsWithIds.put(R.id.search_position , 1);
sViewsWithIds.put(R.id.search_title , 2);
sViewsWithIds.put(R.id.search_hot_image , 3);
}

/**
 * -1 sets every bit, so hasPendingBindings reports true until the first executeBindings clears it.
 */
private long mDirtyFlags = -1L;

@NonNull
private final ConstraintLayout mboundView0;

public ItemRecommondSearchBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
        }

private ItemRecommondSearchBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's layout tag is cleared first, then setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single flag and schedules a rebind so executeBindings runs once after
        // construction.
        invalidateAll();
        }

        @Override
public void invalidateAll() {
synchronized(this) {
        mDirtyFlags = 0x1L;
        }
requestRebind();
        }

@Override
public boolean hasPendingBindings() {
// Reading the flags under the same monitor that executeBindings uses to clear them gives a
// consistent answer.
synchronized(this) {
        if (mDirtyFlags != 0) {
        return true;
        }
        }
        return false;
        }

@Override
public boolean setVariable(int variableId, @Nullable Object variable)  {
// No variable is handled. Every variableId is reported as set, and no state changes.
boolean variableSet = true;
        return variableSet;
        }

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
        }

@Override
protected void executeBindings() {
synchronized(this) {
        // Only clears the flags, because this layout has no expressions to push into the views.
        mDirtyFlags = 0;
        }
}
}
