/*
 * Binds one notification history row. Its three setters store a selection flag, a notification
 * item and the settings, set a dirty bit and request a rebind. executeBindings later pushes only
 * the values whose bits are set into the icon, date, text, title and root background. The bits are
 * 0x1 for selection, 0x2 for the item, 0x4 for the settings and 0x8 for a full refresh, and each
 * view group is guarded by its own bit ORed with 0x8. mDirtyFlags is read and cleared under the
 * object's lock, so a setter running between passes keeps its bit for the next pass.
 */
package com.selvato.pastnotifications.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selvato.pastnotifications.BR;
import com.selvato.pastnotifications.R;

public class ItemHistoryNotificationBindingImpl extends ItemHistoryNotificationBinding {

    /**
     * Because both are null, mapBindings fills slots only from the layout's binding tags, with no
     * included layouts and no views located by id alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * All bits start set, so hasPendingBindings reports work until the constructor's invalidateAll
     * narrows the value to 8.
     */
    private long mDirtyFlags = -1L;

    public ItemHistoryNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five slots: 0 is the root ConstraintLayout, and 1 to 4 hold the image view and
        // the three text views cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemHistoryNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the binding tags that mapBindings used to find each view; setRootTag then ties
        // this binding to the root so it can be looked up from that view.
        this.imgAppIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtDate.setTag(null);
        this.txtText.setTag(null);
        this.txtTitle.setTag(null);
        setRootTag(root);
        // Forces a first full bind, since no setter has run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR: bit 8 already covers every view group, so any
            // earlier variable bits add nothing.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit 8, means executeBindings still has views
            // to update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * These are the same BR ids the setters pass to notifyPropertyChanged. Any other id
     * returns false and changes nothing. A value of the wrong type throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (BR.isSelected == variableId) {
                setIsSelected((java.lang.Boolean) variable);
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

    @Override
    public void setIsSelected(@Nullable Boolean IsSelected) {
        // Bit 0x1 makes the next pass redraw only the root background and leaves the item and
        // settings groups untouched.
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isSelected);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable com.selvato.pastnotifications.models.items.NotificationItem Item) {
        // Bit 0x2 selects only the item group: icon, date, text and title.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setSettings(@Nullable com.selvato.pastnotifications.models.repository.SettingsRepository Settings) {
        // Bit 0x4 selects only the maxLines update of the text view.
        this.mSettings = Settings;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.settings);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes a field count of 0), so no
        // change callback has anything to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared together under the lock, so a setter that runs
            // during this pass sets its bit in the fresh mDirtyFlags instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSelectedJavaLangBooleanFalse = false;
        boolean isSelectedJavaLangBooleanFalse_boolean = false;
        java.lang.Boolean isSelected = mIsSelected;
        com.selvato.pastnotifications.models.items.NotificationItem item = mItem;
        com.selvato.pastnotifications.models.repository.SettingsRepository settings = mSettings;
        long itemDate = 0;
        int settingsExpandedInt999Int2 = 0;
        java.lang.String itemPackageName = null;
        java.lang.String itemTitle = null;
        int isSelectedBooleanViewColorSelectedItemViewColorClear = 0;
        boolean settingsExpanded = false;
        java.lang.String itemText = null;

        // For example, after only setIsSelected, dirtyFlags is 1: 1&9 is nonzero, so this block
        // runs, while 1&0xa and 1&0xc are zero. A null isSelected stays false and picks the clear
        // color.
        if ((dirtyFlags & 0x9L) != 0) {



                // read isSelected
                isSelectedJavaLangBooleanFalse = isSelected;
            if((dirtyFlags & 0x9L) != 0) {
                if(isSelectedJavaLangBooleanFalse!= null) {
                    // read isSelected.booleanValue()
                    isSelectedJavaLangBooleanFalse_boolean = isSelectedJavaLangBooleanFalse.booleanValue();
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(isSelectedJavaLangBooleanFalse_boolean) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read isSelected.booleanValue() ? @color/selected_item : @color/clear
                    isSelectedBooleanViewColorSelectedItemViewColorClear = ((isSelectedJavaLangBooleanFalse_boolean) ? (getColorFromResource(mboundView0, R.color.selected_item)) : (getColorFromResource(mboundView0, R.color.clear)));
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {



                // A null item leaves the date at 0 and the three strings null, and those defaults
                // are still passed to the views below.
                if (item != null) {
                    // read item.date
                    itemDate = item.getDate();
                    // read item.packageName
                    itemPackageName = item.getPackageName();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.text
                    itemText = item.getText();
                }
        }
        // Null settings counts as not expanded: the text gets 999 max lines when settings.expanded
        // is true, and 2 otherwise, including when settings is null.
        if ((dirtyFlags & 0xcL) != 0) {



                // read settings != null ? settings.expanded : false
                settingsExpanded = (settings) != null ? settings.getExpanded() : false;
            if((dirtyFlags & 0xcL) != 0) {
                if(settingsExpanded) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read settings != null ? settings.expanded ? 999 : 2 : 2
                settingsExpandedInt999Int2 = (settings) != null ? (settingsExpanded) ? 999 : 2 : 2;
        }
        if ((dirtyFlags & 0xaL) != 0) {

            com.selvato.pastnotifications.views.utils.BindingUtilsKt.setBindingAppIcon(this.imgAppIcon, itemPackageName);
            com.selvato.pastnotifications.views.utils.BindingUtilsKt.setBindingDateFormat(this.txtDate, itemDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtText, itemText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTitle, itemTitle);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The chosen color int is converted to a drawable to become the root's background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(isSelectedBooleanViewColorSelectedItemViewColorClear));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // A value of 2 clips the text to two lines, while 999 lifts the limit for any text
            // shorter than 999 lines.
            this.txtText.setMaxLines(settingsExpandedInt999Int2);
        }
    }
}
