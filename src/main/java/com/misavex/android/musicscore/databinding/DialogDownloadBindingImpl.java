/*
 * Writes the view model's download progress into the ProgressBar, using a bit set of dirty flags
 * to decide when a rebind is needed. setVm and changes to the observed downloadProgress LiveData
 * each set a flag and request a rebind. executeBindings then takes and clears the flags under the
 * object lock, moves the LiveData observer to the current instance and writes the progress.
 * invalidateAll, called from the constructor, forces the first pass.
 */
package com.misavex.android.musicscore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.misavex.android.musicscore.R;

public class DialogDownloadBindingImpl extends DialogDownloadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found only by ID, each mapped to its slot in the bindings array. Slot 0 (the root)
        // and slot 1 (the progress bar) are not listed here because mapBindings finds them through
        // their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.downloading, 2);
        sViewsWithIds.put(R.id.downloadInfo, 3);
        sViewsWithIds.put(R.id.close_dialog, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogDownloadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array, which has slots 0 through 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogDownloadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed local fields: the downloadProgress LiveData, tracked as local
        // field 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Binding tags are cleared once the views have been mapped, and setRootTag then ties the
        // root view to this binding.
        this.mboundView0.setTag(null);
        this.updateDownloadProgress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the flag with no property behind it. It lies inside the 0x7 mask used in
                // executeBindings, so setting it alone forces a full rebind.
                mDirtyFlags = 0x4L;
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
        // 2: binding id of the "vm" variable
        if (2 == variableId) {
            setVm((com.misavex.android.musicscore.vm.ScoreViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.misavex.android.musicscore.vm.ScoreViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Sets the vm flag first, then notifies listeners of property id 2, so anything
            // observing this binding sees the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the LiveData registered in executeBindings. Any other id is
                // ignored and reports no change.
                return onChangeVmDownloadProgress((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmDownloadProgress(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmDownloadProgress, int fieldId) {
        // A LiveData update arrives with fieldId 0, the whole-object change. Returning true tells
        // the base class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that lands while binding
            // runs therefore sets a fresh flag and gets its own pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.misavex.android.musicscore.vm.ScoreViewModel vm = mVm;
        java.lang.Integer vmDownloadProgressGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmDownloadProgress = null;

        // 0x7 covers all three flags, so a new vm, a progress change or invalidateAll each reread
        // the whole chain from vm to value.
        if ((dirtyFlags & 0x7L) != 0) {

                if (vm != null) {
                    // read vm.downloadProgress
                    vmDownloadProgress = vm.getDownloadProgress();
                }
                // Moves the observer from any earlier LiveData to the current one. When vm is null
                // this receives null and drops the observer.
                updateLiveDataRegistration(0, vmDownloadProgress);

                if (vmDownloadProgress != null) {
                    // read vm.downloadProgress.getValue()
                    vmDownloadProgressGetValue = vmDownloadProgress.getValue();
                }

                // read safeUnbox(vm.downloadProgress.getValue())
                vmDownloadProgressGetValue = (vmDownloadProgressGetValue) != null ? vmDownloadProgressGetValue : 0;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.updateDownloadProgress.setProgress(vmDownloadProgressGetValue);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x4. After
     * construction, every read and write is made under this object's lock.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.downloadProgress
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
