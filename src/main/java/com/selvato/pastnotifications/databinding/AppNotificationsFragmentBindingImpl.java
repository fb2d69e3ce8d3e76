/*
 * Maps the app_notifications_fragment layout's views into five slots and keeps imgAppIcon in sync
 * with the view model's targetPackageName LiveData. setViewModel and changes to that LiveData set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the instance lock, re-registers the LiveData observer and passes its current value to
 * setBindingAppIcon. Every read and write of mDirtyFlags is synchronized on the instance, so bits
 * set during a rebind stay for the next one.
 */
package com.selvato.pastnotifications.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selvato.pastnotifications.BR;
import com.selvato.pastnotifications.R;

@SuppressWarnings("unchecked")
public class AppNotificationsFragmentBindingImpl extends AppNotificationsFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to slots in the bindings array; slot 0 (the root) and slot 1 (imgAppIcon)
        // are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtFilter, 2);
        sViewsWithIds.put(R.id.btnDateFilter, 3);
        sViewsWithIds.put(R.id.rvAppNotificationsList, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AppNotificationsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: the root, imgAppIcon and the three IDs mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AppNotificationsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class to track one observable, registered under local field ID 0 in
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.SearchView) bindings[2]
            );
        this.imgAppIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings, so the icon is set once even before any view model
        // arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with flag 2 alone; because executeBindings tests all
                // three flags with one mask, this still forces a full pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag remains set, including the all-ones starting value that holds
            // until the constructor calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id but BR.viewModel returns false, meaning this layout does not declare that
        // variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.selvato.pastnotifications.views.screen.tabview.app.AppNotificationsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.selvato.pastnotifications.views.screen.tabview.app.AppNotificationsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 1 marks the view model as changed; notifyPropertyChanged tells the binding's
            // observers about viewModel, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the targetPackageName LiveData registered in executeBindings and the
        // only one declared; other IDs report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTargetPackageName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTargetPackageName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTargetPackageName, int fieldId) {
        // Only fieldId 0 sets flag 0 and reports a change; any other ID is ignored and returns
        // false.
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
            // Snapshot and reset happen together under the lock, so bits another thread sets after
            // this point trigger a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTargetPackageName = null;
        com.selvato.pastnotifications.views.screen.tabview.app.AppNotificationsViewModel viewModel = mViewModel;
        java.lang.String appIconViewModelTargetPackageNameGetValue = null;

        // 0x7 covers all three flags, so any change recomputes the icon, whether to the view
        // model, the LiveData value or a full invalidation. For example, setViewModel leaves 0x2,
        // and 0x2 & 0x7 is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getTargetPackageName()
                    viewModelTargetPackageName = viewModel.getTargetPackageName();
                }
                // Called even with null, so the observed LiveData always follows the current view
                // model.
                updateLiveDataRegistration(0, viewModelTargetPackageName);


                if (viewModelTargetPackageName != null) {
                    // read viewModel.targetPackageName.getValue()
                    appIconViewModelTargetPackageNameGetValue = viewModelTargetPackageName.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // If there is no view model, no LiveData or no value, the icon setter receives null.
            com.selvato.pastnotifications.views.utils.BindingUtilsKt.setBindingAppIcon(this.imgAppIcon, appIconViewModelTargetPackageNameGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.targetPackageName
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
