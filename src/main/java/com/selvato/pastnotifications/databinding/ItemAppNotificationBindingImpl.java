/*
 * Binds one notification row: the selection flag colors the background, a NotificationItem fills
 * the date, title and text, and a SettingsRepository's expanded flag limits the text's line count.
 * Setters each set one dirty bit and request a rebind, and invalidateAll sets a fourth bit that
 * covers everything. executeBindings takes and clears the bits under the lock and updates only the
 * views tied to the bits that were set.
 */
package com.selvato.pastnotifications.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selvato.pastnotifications.BR;
import com.selvato.pastnotifications.R;

public class ItemAppNotificationBindingImpl extends ItemAppNotificationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemAppNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The four slots are the root ConstraintLayout and three TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemAppNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 goes to txtText and slot 2 to txtTitle, following the parent's date, text, title
        // parameter order, so the slot numbers are not in that order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtDate.setTag(null);
        this.txtText.setTag(null);
        this.txtTitle.setTag(null);
        setRootTag(root);
        // The tags are cleared and the root is tagged before this call, which schedules the first
        // full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone matches all three masks in executeBindings, so every view is
                // rebound.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true until the first executeBindings, because mDirtyFlags starts with every
            // bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only isSelected, item and settings are accepted; any other id returns false, and a
        // mistyped value fails its cast.
        boolean variableSet = true;
        if (BR.isSelected == variableId) {
            setIsSelected((Boolean) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.selvato.pastnotifications.models.items.NotificationItem) variable);
        }
        else if (BR.settings == variableId) {
            setSettings((com.selvato.pastnotifications.models.repository.SettingsRepository) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsSelected(@Nullable Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isSelected);
        super.requestRebind();
    }
    public void setItem(@Nullable com.selvato.pastnotifications.models.items.NotificationItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setSettings(@Nullable com.selvato.pastnotifications.models.repository.SettingsRepository Settings) {
        this.mSettings = Settings;
        synchronized(this) {
            // Bit 0x4 reaches only the maxLines update, so changing settings never touches the
            // date, title or background.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.settings);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no tracked observable fields, changes inside the settings object do not trigger a
        // rebind; only calling setSettings again does.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared in one locked step, so a setter that runs
            // during the bind still gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSelected = mIsSelected;
        int colorClearSelectedItemColor = 0;
        long itemDate = 0;
        java.lang.String itemTitle = null;
        java.lang.String itemText = null;
        com.selvato.pastnotifications.models.items.NotificationItem item = mItem;
        int settingsExpandedInt999Int2 = 0;
        boolean settingsExpanded = false;
        com.selvato.pastnotifications.models.repository.SettingsRepository settings = mSettings;

        // The 0x9 mask matches isSelected or a full invalidate, and a null isSelected gives the
        // clear color.
        if ((dirtyFlags & 0x9L) != 0) {



                // read isSelected ? @color/selected_item : @color/clear
                colorClearSelectedItemColor = ((androidx.databinding.ViewDataBinding.safeUnbox(isSelected)) ? (getColorFromResource(mboundView0, R.color.selected_item)) : (getColorFromResource(mboundView0, R.color.clear)));
        }
        if ((dirtyFlags & 0xaL) != 0) {



                // A null item leaves the date at 0 and the title and text null, and these are
                // still pushed to the views.
                if (item != null) {
                    // read item.date
                    itemDate = item.getDate();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.text
                    itemText = item.getText();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {



                // Null settings leaves expanded false, which is treated as collapsed.
                if (settings != null) {
                    // read settings.expanded
                    settingsExpanded = settings.getExpanded();
                }


                // read settings.expanded ? 999 : 2
                settingsExpandedInt999Int2 = ((settingsExpanded) ? (999) : (2));
        }
        if ((dirtyFlags & 0xaL) != 0) {

            com.selvato.pastnotifications.views.utils.BindingUtilsKt.setBindingDateFormat(this.txtDate, itemDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtText, itemText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTitle, itemTitle);
        }
        // For example, after only setSettings the flags are 0x4: 0x4 & 0xc is nonzero, so maxLines
        // updates, while 0x4 & 0xa and 0x4 & 0x9 are zero.
        if ((dirtyFlags & 0xcL) != 0) {

            this.txtText.setMaxLines(settingsExpandedInt999Int2);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(colorClearSelectedItemColor));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSelected
        flag 1 (0x2L): item
        flag 2 (0x4L): settings
        flag 3 (0x8L): null
    flag mapping end*/
}
