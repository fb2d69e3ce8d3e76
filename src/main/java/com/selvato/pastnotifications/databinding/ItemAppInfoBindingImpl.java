/*
 * Binds one app-info row by putting the selection flag and an AppInfoItem's package name onto a
 * root layout holding an icon and a name. Setters record a dirty bit and request a rebind, and
 * executeBindings consumes the bits and updates only the affected views. The mDirtyFlags value is
 * shared by the setters, invalidateAll, hasPendingBindings and executeBindings, and access to it
 * is synchronized on this object.
 */
package com.selvato.pastnotifications.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selvato.pastnotifications.BR;
import com.selvato.pastnotifications.R;

public class ItemAppInfoBindingImpl extends ItemAppInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are found by id here, so mapBindings fills only three slots: the root
        // ConstraintLayout, the ImageView and the TextView.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemAppInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemAppInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.imgAppIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtAppName.setTag(null);
        setRootTag(root);
        // The tags are cleared and the root is tagged with this binding before this call, which
        // schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone matches both masks below, so the next pass rebinds every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This returns true until the first executeBindings, because mDirtyFlags starts with
            // every bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id returns false and leaves the binding untouched, while a value of the wrong
        // type fails its cast.
        boolean variableSet = true;
        if (BR.isSelected == variableId) {
            setIsSelected((Boolean) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.selvato.pastnotifications.models.items.AppInfoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsSelected(@Nullable Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            // The OR keeps bits from earlier setters, so changes made before the next pass share
            // one rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isSelected);
        super.requestRebind();
    }
    public void setItem(@Nullable com.selvato.pastnotifications.models.items.AppInfoItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no tracked observable fields, this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared atomically, so a setter that runs mid-bind marks the
        // next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSelected = mIsSelected;
        int colorClearSelectedItemColor = 0;
        com.selvato.pastnotifications.models.items.AppInfoItem item = mItem;
        java.lang.String itemPackageName = null;

        // The 0x5 mask matches isSelected or a full invalidate, and a null isSelected unboxes to
        // false and picks the clear color.
        if ((dirtyFlags & 0x5L) != 0) {



                // read isSelected ? @color/selected_item : @color/clear
                colorClearSelectedItemColor = ((androidx.databinding.ViewDataBinding.safeUnbox(isSelected)) ? (getColorFromResource(mboundView0, R.color.selected_item)) : (getColorFromResource(mboundView0, R.color.clear)));
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null item, a null package name is passed to both the icon and the name
                // adapters.
                if (item != null) {
                    // read item.packageName
                    itemPackageName = item.getPackageName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.selvato.pastnotifications.views.utils.BindingUtilsKt.setBindingAppIcon(this.imgAppIcon, itemPackageName);
            com.selvato.pastnotifications.views.utils.BindingUtilsKt.setBindingAppName(this.txtAppName, itemPackageName);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(colorClearSelectedItemColor));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSelected
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
