/*
 * Keeps the ignore detail screen in step with IgnoreDetailViewModel. It observes the filterType
 * and ignoreItem LiveData values and records which inputs changed as bits in mDirtyFlags. On the
 * next executeBindings pass it copies only the changed values into the views. Setting the model, a
 * LiveData notification or invalidateAll each marks bits and requests a rebind, and
 * executeBindings takes and clears those bits under the same lock. The spinner also works in
 * reverse: picking a position stores it in filterType through an inverse listener that is attached
 * on the full rebind.
 */
package com.selvato.pastnotifications.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selvato.pastnotifications.BR;
import com.selvato.pastnotifications.R;
import com.selvato.pastnotifications.models.items.IgnoreItem;
import com.selvato.pastnotifications.views.screen.tabview.ignore.IgnoreDetailViewModel;
import com.selvato.pastnotifications.views.utils.BindingUtilsKt;

public class IgnoreDetailFragmentBindingImpl extends IgnoreDetailFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // txtFilterType, which this class never updates, is found by its id and placed in slot 7
        // of the bindings array. The bound views get their slots from their tags, which the
        // constructor then clears.
        sViewsWithIds.put(R.id.txtFilterType, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    private InverseBindingListener spnFilterTypeandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the spinner's selection back to viewModel.filterType
            int androidSelectedItemPosition = spnFilterType.getSelectedItemPosition();

            // mViewModel is read when the listener fires, so a selection made before setViewModel,
            // or after the model is set to null, writes nothing.
            IgnoreDetailViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<Integer> viewModelFilterType = viewModel.getFilterType();
                if (viewModelFilterType != null) {
                    viewModelFilterType.setValue((androidSelectedItemPosition));
                }
            }
        }
    };
    /**
     * -1 sets every bit, so the binding reports pending work from the start; the constructor's
     * invalidateAll then narrows it to the full-rebind bit 0x8.
     */
    private long mDirtyFlags = -1L;

    public IgnoreDetailFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills an 8-slot array: the root in slot 0 and the seven child views in slots 1 to 7. The
        // private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private IgnoreDetailFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of watched LiveData sources: slot 0 is filterType and slot 1 is
        // ignoreItem, matching onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        this.btnAddWord.setTag(null);
        this.imgAppIcon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvWordList.setTag(null);
        this.spnFilterType.setTag(null);
        this.txtAppName.setTag(null);
        this.txtFilterText.setTag(null);
        // Stores this binding on the root view, so a later bind(root) finds this object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x8 alone passes every mask test in executeBindings
                // (0xf, 0xd, 0xe and 0x8), so all views are refreshed and the spinner listener is
                // attached.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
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
            setViewModel((IgnoreDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable IgnoreDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is inside both masks 0xd and 0xe. As a result, both LiveData fields are re-read
            // from the new model and their observers are moved to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Returning true tells the
        // base class that the change needs a rebind; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFilterType((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelIgnoreItem((androidx.lifecycle.LiveData<com.selvato.pastnotifications.models.items.IgnoreItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFilterType(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelFilterType, int fieldId) {
        // Only fieldId 0 marks filterType dirty; any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIgnoreItem(androidx.lifecycle.LiveData<com.selvato.pastnotifications.models.items.IgnoreItem> ViewModelIgnoreItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<Integer> viewModelFilterType = null;
        int viewModelFilterTypeGetValue = 0;
        boolean viewModelFilterTypeIsZero = false;
        LiveData<IgnoreItem> viewModelIgnoreItem = null;
        IgnoreItem viewModelIgnoreItemGetValue = null;
        String viewModelIgnoreItemGetValuePackageName = null;
        int btnAddWordVisibility = 0;
        int wordListVisibility = 0;
        IgnoreDetailViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is filterType (0x1), viewModel (0x4) and full rebind (0x8) combined.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.filterType
                    viewModelFilterType = viewModel.getFilterType();
                }
                // Moves the observer to whatever LiveData the model returns now, or drops it when
                // the model or its filterType is null.
                updateLiveDataRegistration(0, viewModelFilterType);

                // read viewModel.filterType.getValue(), unboxed
                viewModelFilterTypeGetValue = ViewDataBinding.safeUnbox(viewModelFilterType != null ? viewModelFilterType.getValue() : null);
                // safeUnbox turns a null value into 0, so a missing model or an unset filterType
                // is handled exactly like filterType 0.
                viewModelFilterTypeIsZero = viewModelFilterTypeGetValue == 0;

                if (viewModelFilterTypeIsZero) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }

                // filterType == 0 hides the add button and the word list
                btnAddWordVisibility = viewModelFilterTypeIsZero ? View.GONE : View.VISIBLE;
                // The list and txtFilterText use INVISIBLE, so they keep their layout space, while
                // the button's GONE gives its space up. For example, filterType 2 makes all three
                // VISIBLE.
                wordListVisibility = viewModelFilterTypeIsZero ? View.INVISIBLE : View.VISIBLE;
            }
            // 0xe is ignoreItem (0x2), viewModel (0x4) and full rebind (0x8) combined.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.ignoreItem
                    viewModelIgnoreItem = viewModel.getIgnoreItem();
                }
                updateLiveDataRegistration(1, viewModelIgnoreItem);

                if (viewModelIgnoreItem != null) {
                    // read viewModel.ignoreItem.getValue()
                    viewModelIgnoreItemGetValue = viewModelIgnoreItem.getValue();
                }

                // A null model, LiveData or item leaves the package name null, and that null is
                // still passed to the icon and name setters below.
                if (viewModelIgnoreItemGetValue != null) {
                    // read viewModel.ignoreItem.getValue().getPackageName()
                    viewModelIgnoreItemGetValuePackageName = viewModelIgnoreItemGetValue.getPackageName();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
                this.btnAddWord.setVisibility(btnAddWordVisibility);
                this.rvWordList.setVisibility(wordListVisibility);
                // AdapterViewBindingAdapter changes the selection only when it differs from the
                // current one, which keeps the write-back listener from echoing the same value in
                // a loop.
                AdapterViewBindingAdapter.setSelectedItemPosition(this.spnFilterType, viewModelFilterTypeGetValue);
                this.txtFilterText.setVisibility(wordListVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Both setters receive the same package name, possibly null; BindingUtilsKt decides
            // what to show from it.
            BindingUtilsKt.setBindingAppIcon(this.imgAppIcon, viewModelIgnoreItemGetValuePackageName);
            BindingUtilsKt.setBindingAppName(this.txtAppName, viewModelIgnoreItemGetValuePackageName);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The selection listener does not depend on the model, since it reads mViewModel each
            // time it fires, so it is attached only on a full rebind.
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.spnFilterType, (AdapterViewBindingAdapter.OnItemSelected)null, (AdapterViewBindingAdapter.OnNothingSelected)null, spnFilterTypeandroidSelectedItemPositionAttrChanged);
        }
    }
    /* flag mapping
        0x1L: viewModel.filterType
        0x2L: viewModel.ignoreItem
        0x4L: viewModel
        0x8L: full rebind
        0x10L-0x80L: branches of viewModel.filterType == 0
    */
}
