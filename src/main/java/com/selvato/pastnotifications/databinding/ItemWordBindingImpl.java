/*
 * Binds a word row. setItem stores the WordItem, sets dirty bit 0x1 and requests a rebind.
 * executeBindings writes item.word into the text view when 0x1 or the full-refresh bit 0x2 is set.
 * The remove button is located by id and has no binding.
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
import com.selvato.pastnotifications.models.items.WordItem;

public class ItemWordBindingImpl extends ItemWordBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The remove button takes slot 2 by id; the root takes slot 0 and the word text slot 1 from
    // their tags.
    sViewsWithIds.put(R.id.btnRemove, 2);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ItemWordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root, the word text and the remove button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemWordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageButton) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.txtWord.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 2 is the full-refresh bit, and the 0x3 mask below covers both it and setItem's 0x1.
      mDirtyFlags = 2L;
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
    // Only BR.item is accepted, which is the id setItem passes to notifyPropertyChanged. Its
    // dirty bit is 0x1, not BR.item's 2.
    if (BR.item == variableId) {
      setItem((com.selvato.pastnotifications.models.items.WordItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable WordItem Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched (the count is 0), so no change callback reaches this
    // method.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and then cleared under the lock, so a setItem that runs during the
      // pass leaves its bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String itemWord = null;
    com.selvato.pastnotifications.models.items.WordItem item = mItem;

    if ((dirtyFlags & 0x3L) != 0) {



      // A null item leaves itemWord null, and setText then receives null.
      if (item != null) {
        // read item.word
        itemWord = item.getWord();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtWord, itemWord);
    }
  }
}
