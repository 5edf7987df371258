/*
 * Implements FragmentOrderBinding by keeping two progress bars in step with four observable fields
 * of the CommonViewModel. isVisible, progress and maxProgress drive progressBar, and
 * payProgressVisibility drives progressLoading. Pending work is held as bits in mDirtyFlags, set
 * by setVm, invalidateAll or a field's change callback through onFieldChange. Each executeBindings
 * call takes and clears those bits, re-reads and re-registers only the affected fields, and writes
 * only the affected view properties. Every flag update happens under the instance lock, so bits
 * set while a rebind runs are kept for the next pass.
 */
package com.misavex.android.musicscore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.misavex.android.musicscore.R;

public class FragmentOrderBindingImpl extends FragmentOrderBinding {

    /**
     * No included layouts are described, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps a view id to its slot in the array mapBindings fills: slots 4 to 7 are found by id.
        // Slots 0 to 3 (root, both progress bars, the view switcher) have no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gopay_layout, 4);
        sViewsWithIds.put(R.id.tool_bar_order, 5);
        sViewsWithIds.put(R.id.web_fragment_title, 6);
        sViewsWithIds.put(R.id.vip_web, 7);
    }
    /**
     * Root layout, taken from slot 0 of the bindings array.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the total slot count, four views found by id plus four without an entry in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable fields this binding listens to, matching registration
        // slots 0 to 3 used in executeBindings and onFieldChange. The included pay view is wrapped
        // in DialogChoosePayBinding only when slot 4 was filled; otherwise null is passed.
        super(bindingComponent, root, 4
            , bindings[4] != null ? DialogChoosePayBinding.bind((android.view.View) bindings[4]) : null
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.ViewSwitcher) bindings[3]
            , (android.webkit.WebView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // These are the four views located without an id entry; their tags are reset to null once
        // the references are held.
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.progressLoading.setTag(null);
        this.viewSwitcherVip.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes all four view properties,
        // even if setVm is never called and vm stays null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies inside each of the masks 0x31, 0x32, 0x34 and 0x38, so the next pass
                // runs all four update blocks. Plain assignment is enough because that full
                // refresh covers any bits already pending.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means at least one view property has not yet been written from the
            // current vm.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id of the "vm" variable
        if (2 == variableId) {
            setVm((com.misavex.android.musicscore.vm.CommonViewModel) variable);
        }
        else {
            // Returning false tells the caller this binding has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.misavex.android.musicscore.vm.CommonViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x10 lies inside all four masks, so a new vm, or null, re-reads every field and
            // moves every listener to the new vm's observables.
            mDirtyFlags |= 0x10L;
        }
        // Property id 2 is the vm variable, the same id setVariable checks.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 isVisible, 1 progress, 2
        // maxProgress, 3 payProgressVisibility. Returning true makes the base class schedule a
        // rebind, and an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsVisible((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmProgress((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeVmMaxProgress((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeVmPayProgressVisibility((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmIsVisible(androidx.databinding.ObservableField<java.lang.Boolean> VmIsVisible, int fieldId) {
        // ObservableField.set reports its change with field id 0, so only that id marks bit 0x1;
        // any other id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmProgress(androidx.databinding.ObservableField<java.lang.Integer> VmProgress, int fieldId) {
        // A change of the progress value marks bit 0x2, which only the 0x32 block and the
        // setProgress write test.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMaxProgress(androidx.databinding.ObservableField<java.lang.Integer> VmMaxProgress, int fieldId) {
        // A change of the max value marks bit 0x4, tested by the 0x34 block and the setMax write.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPayProgressVisibility(androidx.databinding.ObservableField<java.lang.Boolean> VmPayProgressVisibility, int fieldId) {
        // A change of the pay loading flag marks bit 0x8, which only the 0x38 block and
        // progressLoading's visibility use.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy then clear under the lock, so a change reported while this method runs sets
            // fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Boolean> vmIsVisible = null;
        java.lang.Boolean vmIsVisibleGet = null;
        boolean vmIsVisibleUnboxed = false;
        int vmIsVisibleViewVISIBLEViewGONE = 0;
        com.misavex.android.musicscore.vm.CommonViewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.Boolean> vmPayProgressVisibility = null;
        boolean vmPayProgressVisibilityUnboxed = false;
        int progressLoadingVmPayProgressVisibilityViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.Integer> vmProgress = null;
        java.lang.Integer vmProgressGet = null;
        java.lang.Boolean vmPayProgressVisibilityGet = null;
        androidx.databinding.ObservableField<java.lang.Integer> vmMaxProgress = null;
        java.lang.Integer vmMaxProgressGet = null;
        int vmProgreesMaxGet = 0;
        int vmProgreesGet = 0;

        // 0x3f covers bits 0 to 5, so values are recomputed only when some field, the vm or a full
        // invalidate is pending.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Runs when isVisible changed (0x1), the vm was replaced (0x10) or everything was
            // invalidated (0x20).
            if ((dirtyFlags & 0x31L) != 0) {

                    if (vm != null) {
                        // read vm.isVisible()
                        vmIsVisible = vm.isVisible();
                    }
                    // Listens on the current isVisible field in slot 0, replacing any listener on
                    // an earlier one. With a null vm, null is passed and nothing is observed.
                    updateRegistration(0, vmIsVisible);

                    // safeUnbox turns a null field or null value into false, so a missing vm or
                    // unset flag gives GONE.
                    if (vmIsVisible != null) {
                        // read vm.isVisible().get()
                        vmIsVisibleGet = vmIsVisible.get();
                    }


                    // read safeUnbox(vm.isVisible().get())
                    vmIsVisibleUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(vmIsVisibleGet);
                if((dirtyFlags & 0x31L) != 0) {
                    if(vmIsVisibleUnboxed) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read safeUnbox(vm.isVisible().get()) ? View.VISIBLE : View.GONE
                    vmIsVisibleViewVISIBLEViewGONE = ((vmIsVisibleUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Worked case: a progress change sets only 0x2, which matches 0x32 but not 0x31, 0x34
            // or 0x38. Only this block runs, and only setProgress is called below.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (vm != null) {
                        // read vm.progress
                        vmProgress = vm.getProgress();
                    }
                    // Slot 1 must match the case 1 branch of onFieldChange.
                    updateRegistration(1, vmProgress);

                    // A null field or value unboxes to 0, so progress falls back to 0.
                    if (vmProgress != null) {
                        // read vm.progress.get()
                        vmProgressGet = vmProgress.get();
                    }


                    // read safeUnbox(vm.progress.get())
                    vmProgreesGet = androidx.databinding.ViewDataBinding.safeUnbox(vmProgressGet);
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (vm != null) {
                        // read vm.maxProgress
                        vmMaxProgress = vm.getMaxProgress();
                    }
                    // Slot 2 must match the case 2 branch of onFieldChange; a null value gives a
                    // max of 0.
                    updateRegistration(2, vmMaxProgress);

                    if (vmMaxProgress != null) {
                        // read vm.maxProgress.get()
                        vmMaxProgressGet = vmMaxProgress.get();
                    }


                    // read safeUnbox(vm.maxProgress.get())
                    vmProgreesMaxGet = androidx.databinding.ViewDataBinding.safeUnbox(vmMaxProgressGet);
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (vm != null) {
                        // read vm.payProgressVisibility
                        vmPayProgressVisibility = vm.getPayProgressVisibility();
                    }
                    // Slot 3 must match the case 3 branch of onFieldChange; null gives false and
                    // hides progressLoading.
                    updateRegistration(3, vmPayProgressVisibility);

                    if (vmPayProgressVisibility != null) {
                        // read vm.payProgressVisibility.get()
                        vmPayProgressVisibilityGet = vmPayProgressVisibility.get();
                    }


                    // read safeUnbox(vm.payProgressVisibility.get())
                    vmPayProgressVisibilityUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(vmPayProgressVisibilityGet);
                if((dirtyFlags & 0x38L) != 0) {
                    if(vmPayProgressVisibilityUnboxed) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                    // read safeUnbox(vm.payProgressVisibility.get()) ? View.VISIBLE : View.GONE
                    progressLoadingVmPayProgressVisibilityViewVISIBLEViewGONE = ((vmPayProgressVisibilityUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Max is written before progress because ProgressBar clamps progress to its current max.
        // For example, moving from max 100 to 500 with progress 300 would otherwise clamp progress
        // to 100 when both change together.
        if ((dirtyFlags & 0x34L) != 0) {

            this.progressBar.setMax(vmProgreesMaxGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.progressBar.setProgress(vmProgreesGet);
        }
        // Only progressBar's visibility depends on isVisible; the other property writes are left
        // alone.
        if ((dirtyFlags & 0x31L) != 0) {

            this.progressBar.setVisibility(vmIsVisibleViewVISIBLEViewGONE);
        }
        // progressLoading depends on payProgressVisibility alone, so only bits 0x8, 0x10 or 0x20
        // reach this write.
        if ((dirtyFlags & 0x38L) != 0) {

            this.progressLoading.setVisibility(progressLoadingVmPayProgressVisibilityViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.isVisible
        flag 1 (0x2L): vm.progress
        flag 2 (0x4L): vm.maxProgress
        flag 3 (0x8L): vm.payProgressVisibility
        flag 4 (0x10L): vm
        flag 5 (0x20L): null
        flag 6 (0x40L): safeUnbox(vm.isVisible().get()) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): safeUnbox(vm.isVisible().get()) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): safeUnbox(vm.payProgressVisibility.get()) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): safeUnbox(vm.payProgressVisibility.get()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
