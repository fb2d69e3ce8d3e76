/*
 * Binds one app-group row by putting the selection flag and an AppGroupItem onto a row layout with
 * an icon, a name and a count. Each setter stores its value, sets a dirty bit and asks for a
 * rebind. executeBindings later takes and clears those bits under the object lock, then updates
 * only the views whose inputs changed. The mDirtyFlags value is the state shared by the setters,
 * invalidateAll, hasPendingBindings and executeBindings.
 */
package com.selvato.pastnotifications.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selvato.pastnotifications.BR;
import com.selvato.pastnotifications.R;

public class ItemAppGroupBindingImpl extends ItemAppGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have ids but no bound expressions, so mapBindings puts txtCountTitle in slot
        // 4 and btnPopupMenu in slot 5 of its six-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtCountTitle, 4);
        sViewsWithIds.put(R.id.btnPopupMenu, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemAppGroupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemAppGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.imgAppIcon.setTag(null);
        // Slot 0 is the root ConstraintLayout, which receives the selection background.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtAppName.setTag(null);
        this.txtCount.setTag(null);
        setRootTag(root);
        // The constructor clears the view tags and tags the root with this binding before this
        // call, which schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the flags instead of ORing them, because bit 0x4 alone matches both
                // masks in executeBindings and so rebinds every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction until the first executeBindings, because mDirtyFlags
            // starts with every bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An id this layout does not declare returns false, and a value of the wrong type fails
        // its cast with ClassCastException.
        boolean variableSet = true;
        if (BR.isSelected == variableId) {
            setIsSelected((Boolean) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.selvato.pastnotifications.models.items.AppGroupItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsSelected(@Nullable Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            // The OR keeps bits set by other setters since the last pass, so several changes merge
            // into one rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isSelected);
        super.requestRebind();
    }
    public void setItem(@Nullable com.selvato.pastnotifications.models.items.AppGroupItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the local field count is 0, so this always
        // reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a setter that runs during the
        // bind sets a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSelected = mIsSelected;
        int colorClearSelectedItemColor = 0;
        com.selvato.pastnotifications.models.items.AppGroupItem item = mItem;
        int itemNotificationsCount = 0;
        java.lang.String itemNotificationsCount1 = null;
        java.lang.String itemPackageName = null;

        // The 0x5 mask matches isSelected or a full invalidate, and safeUnbox turns a null
        // isSelected into false, which gives the clear color.
        if ((dirtyFlags & 0x5L) != 0) {



                // read isSelected ? @color/selected_item : @color/clear
                colorClearSelectedItemColor = ((androidx.databinding.ViewDataBinding.safeUnbox(isSelected)) ? (getColorFromResource(mboundView0, R.color.selected_item)) : (getColorFromResource(mboundView0, R.color.clear)));
        }
        // The 0x6 mask matches item or a full invalidate. For example, after only setItem the
        // flags are 0x2, so this block runs and the background block is skipped. A null item
        // leaves the count at 0, so txtCount shows "0".
        if ((dirtyFlags & 0x6L) != 0) {



                if (item != null) {
                    // read item.packageName
                    itemPackageName = item.getPackageName();
                    // read item.notificationsCount
                    itemNotificationsCount = item.getNotificationsCount();
                }


                // read Integer.toString(item.notificationsCount)
                itemNotificationsCount1 = java.lang.Integer.toString(itemNotificationsCount);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.selvato.pastnotifications.views.utils.BindingUtilsKt.setBindingAppIcon(this.imgAppIcon, itemPackageName);
            com.selvato.pastnotifications.views.utils.BindingUtilsKt.setBindingAppName(this.txtAppName, itemPackageName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCount, itemNotificationsCount1);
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
