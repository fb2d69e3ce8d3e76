/*
 * Binds an ignore-list row. setIsSelected and setItem store their values, set dirty bits 0x1 and
 * 0x2, and request a rebind. executeBindings then uses those bits, plus 0x4 for a full refresh, to
 * update the root background or the icon, app name, filter text and filter type views. The item
 * pass derives a branch bit from the filter type, so the filter text is read only when it will be
 * shown. The flags are copied and cleared under the object's lock before any view is touched.
 */
package com.selvato.pastnotifications.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.selvato.pastnotifications.BR;
import com.selvato.pastnotifications.R;
import com.selvato.pastnotifications.models.items.IgnoreItem;

public class ItemIgnoreBindingImpl extends ItemIgnoreBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 5 to 10 hold views found by id with no bound expression: the two title texts, the two
    // separators, the popup button and the barrier. The bound views take slots 1 to 4 from their
    // tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.txtFilterTypeTitle, 5);
    sViewsWithIds.put(R.id.txtFilterTypeSeparator, 6);
    sViewsWithIds.put(R.id.txtFilterTextTitle, 7);
    sViewsWithIds.put(R.id.txtFilterTextSeparator, 8);
    sViewsWithIds.put(R.id.btnPopupMenu, 9);
    sViewsWithIds.put(R.id.barrier, 10);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ItemIgnoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are 11 slots: 0 is the root, 1 to 4 are the bound views, and 5 to 10 are the id-only
    // views listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ItemIgnoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Barrier) bindings[10]
        , (android.widget.ImageButton) bindings[9]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        );
    // Only tagged views have their tags cleared, because the views from sViewsWithIds were found
    // by id.
    this.imgAppIcon.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.txtAppName.setTag(null);
    this.txtFilterText.setTag(null);
    this.txtFilterType.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 4 is the full-refresh bit, and masks 0x5 and 0x6 both include it, so both view groups
      // rebind.
      mDirtyFlags = 4L;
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Returns false for any id other than these two, which tells the caller the variable does not
    // belong to this layout.
    if (BR.isSelected == variableId) {
      setIsSelected((java.lang.Boolean) variable);
    }
    else if (BR.item == variableId) {
      setItem((com.selvato.pastnotifications.models.items.IgnoreItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsSelected(@Nullable Boolean IsSelected) {
    this.mIsSelected = IsSelected;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.isSelected);
    super.requestRebind();
  }

  @Override
  public void setItem(@Nullable IgnoreItem Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults apply when a group is skipped or the item is null: filter type 0, strings
    // null, selection false.
    java.lang.Boolean isSelectedJavaLangBooleanFalse = false;
    java.lang.String itemPackageName = null;
    java.lang.String itemFilterText = null;
    int isSelectedBooleanViewColorSelectedItemViewColorClear = 0;
    int itemFilterType = 0;
    java.lang.Boolean isSelectedJavaLangBooleanFalse_boolean = false;
    java.lang.String itemFilterText_itemFilterTypeItemFilterTypeEqualsZeroItemFilterTypeEqualsZeroJavaLangStringEmptyItemFilterText = null;
    java.lang.Boolean itemFilterTypeEqualsZero = null;
    com.selvato.pastnotifications.models.items.IgnoreItem item = mItem;
    boolean itemFilterTypeEqualsZeroBoolean1 = false;

    java.lang.Boolean isSelected = mIsSelected;

    if ((dirtyFlags & 0x5L) != 0) {


      // read isSelected
      isSelectedJavaLangBooleanFalse = isSelected;
      if((dirtyFlags & 0x5L) != 0) {
        if(isSelectedJavaLangBooleanFalse != null) {
          // read isSelected.booleanValue()
          isSelectedJavaLangBooleanFalse_boolean = isSelectedJavaLangBooleanFalse.booleanValue();
        }
        if((dirtyFlags & 0x5L) != 0) {
          if(isSelectedJavaLangBooleanFalse_boolean) {
            dirtyFlags |= 0x40L;
          }
          else {
            dirtyFlags |= 0x20L;
          }
        }


        // read isSelected.booleanValue() ? @color/selected_item : @color/clear
        isSelectedBooleanViewColorSelectedItemViewColorClear = ((isSelectedJavaLangBooleanFalse_boolean) ? (getColorFromResource(mboundView0, R.color.selected_item)) : (getColorFromResource(mboundView0, R.color.clear)));
      }
    }
    if ((dirtyFlags & 0x6L) != 0) {



      // A null item leaves filterType at 0, which takes the zero branch below and shows an empty
      // filter text.
      if (item != null) {
        // read item.filterType
        itemFilterType = item.getFilterType();
        // read item.packageName
        itemPackageName = item.getPackageName();
      }


      // read item.filterType == 0
      itemFilterTypeEqualsZero = (itemFilterType) == (0);
      // For example, filterType 0 sets bit 0x10 and filterText is never read, while filterType 2
      // sets 0x8, so the next block reads item.filterText.
      if((dirtyFlags & 0x6L) != 0) {
        if(itemFilterTypeEqualsZero!= null) {
          // read item.filterType == 0
          itemFilterTypeEqualsZeroBoolean1 = itemFilterTypeEqualsZero.booleanValue();
        }
        if((dirtyFlags & 0x6L) != 0) {
          if(itemFilterTypeEqualsZeroBoolean1) {
            dirtyFlags |= 0x10L;
          }
          else {
            dirtyFlags |= 0x8L;
          }
        }


      }
    }
    // Bit 0x8 is set only in the local copy above, so this read happens only in a pass that also
    // rebinds the item group.
    if ((dirtyFlags & 0x8L) != 0) {

      if (item != null) {
        // read item.filterText
        itemFilterText = item.getFilterText();
      }
    }
    // Type 0 always shows "", whatever filterText holds.
    if ((dirtyFlags & 0x6L) != 0) {
      // item.filterType == 0 ? "" : item.filterText
      itemFilterText_itemFilterTypeItemFilterTypeEqualsZeroItemFilterTypeEqualsZeroJavaLangStringEmptyItemFilterText = ((itemFilterTypeEqualsZeroBoolean1) ? ("") : (itemFilterText));
    }

    if ((dirtyFlags & 0x5L) != 0) {

      // After setIsSelected alone, dirtyFlags is 1: 1&5 rebinds this background, while 1&6 is
      // zero, so the four item views stay as they are.
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(isSelectedBooleanViewColorSelectedItemViewColorClear));
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // The package name drives both the icon and the app name, and the raw filter type int goes
      // to setBindingFilterType.
      com.selvato.pastnotifications.views.utils.BindingUtilsKt.setBindingAppIcon(this.imgAppIcon, itemPackageName);
      com.selvato.pastnotifications.views.utils.BindingUtilsKt.setBindingAppName(this.txtAppName, itemPackageName);
      com.selvato.pastnotifications.views.utils.BindingUtilsKt.setBindingFilterText(this.txtFilterText, itemFilterText_itemFilterTypeItemFilterTypeEqualsZeroItemFilterTypeEqualsZeroJavaLangStringEmptyItemFilterText);
      com.selvato.pastnotifications.views.utils.BindingUtilsKt.setBindingFilterType(this.txtFilterType, itemFilterType);
    }
  }
}
