/*
 * Shows or hides btnAddApp according to IgnoreListViewModel.isEditMode. The button is GONE while
 * edit mode is true and VISIBLE otherwise, including when the model or its value is null. A new
 * model, an isEditMode notification or invalidateAll sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears the bits, re-reads the LiveData and applies the
 * visibility. rvIgnoreAppList is only located here and never updated.
 */
package com.selvato.pastnotifications.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.selvato.pastnotifications.BR;
import com.selvato.pastnotifications.R;
import com.selvato.pastnotifications.views.screen.tabview.ignore.IgnoreListViewModel;

public class IgnoreListFragmentBindingImpl extends IgnoreListFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // rvIgnoreAppList is found by its id and put in slot 2, while btnAddApp gets slot 1 from
        // its binding tag.
        sViewsWithIds.put(R.id.rvIgnoreAppList, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * All bits are set at first, so pending work is reported until invalidateAll narrows the flags
     * to 0x4.
     */
    private long mDirtyFlags = -1L;

    public IgnoreListFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: the root ConstraintLayout (0), btnAddApp (1) and rvIgnoreAppList
        // (2).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IgnoreListFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the single watched source, isEditMode, which is registered as slot 0 in
        // executeBindings.
        super(bindingComponent, root, 1
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.btnAddApp.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-rebind bit, which passes the 0x7 tests, so the first pass
                // always sets the button's visibility.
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
        // Any id but BR.viewModel sets nothing and returns false.
        if (BR.viewModel == variableId) {
            setViewModel((IgnoreListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable IgnoreListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 falls inside 0x7, so a new model makes isEditMode be read again and its observer
            // move to the new LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsEditMode((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsEditMode(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsEditMode, int fieldId) {
        // Only fieldId 0 counts as a change to isEditMode; other ids return false.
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
            // Taking and zeroing the flags under the lock lets changes made during this pass
            // schedule a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IgnoreListViewModel viewModel = mViewModel;
        LiveData<Boolean> viewModelIsEditMode = null;
        boolean viewModelIsEditModeGetValue = false;
        int btnAddAppVisibility = 0;

        // 0x7 joins isEditMode, viewModel and full rebind; with only one input, a single mask
        // covers every case.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.isEditMode
                    viewModelIsEditMode = viewModel.isEditMode();
                }
            // Rebinds the observer to the current LiveData, or removes it when the model is null.
            updateLiveDataRegistration(0, viewModelIsEditMode);

            // read viewModel.isEditMode.getValue(), unboxed
            viewModelIsEditModeGetValue = ViewDataBinding.safeUnbox(viewModelIsEditMode != null ? viewModelIsEditMode.getValue() : null);

            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelIsEditModeGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.isEditMode ? View.GONE : View.VISIBLE
                btnAddAppVisibility = ((viewModelIsEditModeGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.btnAddApp.setVisibility(btnAddAppVisibility);
        }
    }
    /* flag mapping
        0x1L: viewModel.isEditMode
        0x2L: viewModel
        0x4L: full rebind
        0x8L, 0x10L: branches of viewModel.isEditMode
    */
}
