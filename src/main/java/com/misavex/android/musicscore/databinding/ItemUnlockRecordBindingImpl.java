/*
 * Concrete binding for the unlock-record row that copies fields of an UnLock into three TextViews.
 * setData stores the value and raises a dirty bit. The library later calls executeBindings, which
 * snapshots and clears the bits under the instance lock, reads the getters and sets the texts. The
 * subtitle is a category_recent string formatted from material, musical and album_or_level. title
 * and timeText take scores_name and create_time directly.
 */
package com.misavex.android.musicscore.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.misavex.android.musicscore.R;

public class ItemUnlockRecordBindingImpl extends ItemUnlockRecordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no expressions get fixed slots 4 and 5 in the array built by
        // mapBindings. Slots 0 to 3 hold the root and the three expression-bound TextViews.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout4, 4);
        sViewsWithIds.put(R.id.dividerLine, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemUnlockRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has six slots: root, title, subtitle, timeText, linearLayout4 and dividerLine.
        // The private constructor casts each slot to its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemUnlockRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags on the root and the three bound TextViews are cleared once mapping is done.
        // linearLayout4 and dividerLine are found by id and keep their tags.
        this.mboundView0.setTag(null);
        this.subtitle.setTag(null);
        this.timeText.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Schedules a first executeBindings that fills every view even if setData is never called.
        // In that case the texts come from a null data value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the bit that marks all views stale. It replaces the field's initial
                // all-ones value.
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
        // Id 1 is the id that setData announces through notifyPropertyChanged. Any other id
        // returns false, so a generic caller can tell this layout has no such variable.
        if (1 == variableId) {
            setData((com.misavex.android.musicscore.bean.UnLock) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.misavex.android.musicscore.bean.UnLock Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 marks the data value as changed. OR-ing it in keeps any pending 0x2 from
            // invalidateAll.
            mDirtyFlags |= 0x1L;
        }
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
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a setData that races with binding sets its bit again.
            // That triggers another pass instead of the change being lost.
            mDirtyFlags = 0;
        }
        com.misavex.android.musicscore.bean.UnLock data = mData;
        java.lang.String dataScoresName = null;
        java.lang.String dataCreateTime = null;
        java.lang.String stringFormatCategoryRecentDataMaterialDataMusicalDataAlbumOrLevel = null;
        java.lang.String dataMaterial = null;
        java.lang.String dataMusical = null;
        java.lang.String dataAlbumOrLevel = null;

        // Mask 0x3 covers both bits, so either setData (0x1) or invalidateAll (0x2) recomputes
        // every text. For example, dirtyFlags 0x1 gives 0x1 & 0x3 = 1, which is not zero.
        if ((dirtyFlags & 0x3L) != 0) {



                // With null data all five strings stay null. The subtitle format still runs, with
                // three null arguments.
                if (data != null) {
                    // read data.material
                    dataMaterial = data.getMaterial();
                    // read data.album_or_level
                    dataAlbumOrLevel = data.getAlbum_or_level();
                    // read data.scores_name
                    dataScoresName = data.getScores_name();
                    // read data.create_time
                    dataCreateTime = data.getCreate_time();
                    // read data.musical
                    dataMusical = data.getMusical();
                }


                // read @{String.format(@string/category_recent, data.material, data.musical, data.album_or_level)}
                stringFormatCategoryRecentDataMaterialDataMusicalDataAlbumOrLevel = subtitle.getResources().getString(R.string.category_recent, dataMaterial, dataMusical, dataAlbumOrLevel);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both blocks test the same mask, so the values computed above are the ones written
            // here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, stringFormatCategoryRecentDataMaterialDataMusicalDataAlbumOrLevel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, dataCreateTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, dataScoresName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
