/*
 * Implements the score list item binding. setData stores a Score and raises a dirty bit, and
 * executeBindings later copies the Score's name into the name text view and turns the like button
 * on when its collection value is 1. A long bit mask, guarded by synchronized(this), records
 * pending work: invalidateAll sets bit 0x2 and setData sets bit 0x1. Either bit causes both views
 * to be refreshed. Views that appear only in the id table are looked up but never written by
 * executeBindings.
 */
package com.misavex.android.musicscore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.bean.Score;

public class ItemScoreListBindingImpl extends ItemScoreListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots in the array that mapBindings fills. Slots 0 to 2 are not
        // listed here; the constructor reads them as the root, the name text and the like button,
        // which are the views executeBindings writes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_layout, 3);
        sViewsWithIds.put(R.id.audio_list_tag_1, 4);
        sViewsWithIds.put(R.id.audio_list_tag_2, 5);
        sViewsWithIds.put(R.id.share_score_drawer, 6);
        sViewsWithIds.put(R.id.divider_layout, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemScoreListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover indices 0 through 7, which the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemScoreListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (com.like.LikeButton) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[6]
            );
        // Clears the view tags on the three views this class writes, then tags the root through
        // setRootTag.
        this.likeScoreDrawer.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameScoreDrawer.setTag(null);
        setRootTag(root);
        // Forces a first refresh, so the views show the null-Score state: a null name and an
        // unliked button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits, including the all-ones starting
                // value of the field, are replaced by 0x2. executeBindings treats 0x2 like a data
                // change because it tests the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings has not yet taken a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted, the same id that setData reports through notifyPropertyChanged.
        // Other ids return false, so a caller can tell the variable is not part of this layout.
        if (1 == variableId) {
            setData((com.misavex.android.musicscore.bean.Score) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable Score Data) {
        // Stores the reference first, then sets bit 0x1 so that the next executeBindings reads
        // this Score. Passing null leaves the name null and the like button unliked on the next
        // refresh.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the constructor registers zero local fields, so there is no
        // observed field whose change could request a refresh.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the mask in one locked step. A setData that arrives during the
            // refresh therefore sets a fresh bit and is handled by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataScoresName = null;
        com.misavex.android.musicscore.bean.Score data = mData;
        int dataCollection = 0;
        boolean dataCollectionEquals1 = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null Score the name stays null and the collection stays 0, so the like
                // button shows unliked.
                if (data != null) {
                    // read data.scores_name
                    dataScoresName = data.getScores_name();
                    // read data.collection
                    dataCollection = data.getCollection();
                }


                // read data.collection.equals(1)
                dataCollectionEquals1 = dataCollection == 1;
            if((dirtyFlags & 0x3L) != 0) {
                if(dataCollectionEquals1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // Example: a Score with collection 1 and name "Etude" gives setLiked(true) and the text
        // "Etude". A collection of 0 or 2 gives setLiked(false).
        if ((dirtyFlags & 0x3L) != 0) {

            this.likeScoreDrawer.setLiked(dataCollectionEquals1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameScoreDrawer, dataScoresName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
