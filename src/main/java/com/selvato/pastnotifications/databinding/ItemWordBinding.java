/*
 * Declares the views of a word row, a remove button and the word text, plus its single bindable
 * WordItem, and gives inflate and bind entry points for R.layout.item_word. setItem is left to the
 * subclass, which stores into mItem and requests a rebind, and getItem reads that field back. The
 * short overloads delegate with DataBindingUtil's default component.
 */
package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvato.pastnotifications.R;
import com.selvato.pastnotifications.models.items.WordItem;

public abstract class ItemWordBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnRemove;

  @NonNull
  public final TextView txtWord;

  /**
   * Null until setItem runs; the subclass then shows item.word, or null text when the item is
   * null.
   */
  @Bindable
  protected WordItem mItem;

  protected ItemWordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnRemove, TextView txtWord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRemove = btnRemove;
    this.txtWord = txtWord;
  }

  public abstract void setItem(@Nullable WordItem item);

  @Nullable
  public WordItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ItemWordBinding>inflateInternal(inflater, R.layout.item_word, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemWordBinding>inflateInternal(inflater, R.layout.item_word, null, false, component);
  }

  public static ItemWordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWordBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for R.layout.item_word on this view through the given component and
    // casts it to this type.
    return (ItemWordBinding)bind(component, view, R.layout.item_word);
  }
}
