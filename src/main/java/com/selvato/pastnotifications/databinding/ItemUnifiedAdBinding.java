/*
 * Holds the two views of an ad row, the adSpace LinearLayout and the itemRoot ConstraintLayout,
 * and provides inflate and bind entry points for R.layout.item_unified_ad. There are no bindable
 * variables, so callers reach the row only through these final fields. The short overloads pass
 * DataBindingUtil's default component to the deprecated ones, which call inflateInternal or the
 * bind lookup.
 */
package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvato.pastnotifications.R;

public abstract class ItemUnifiedAdBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adSpace;

  @NonNull
  public final ConstraintLayout itemRoot;

  protected ItemUnifiedAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adSpace, ConstraintLayout itemRoot) {
    // No variables are declared, so a subclass passes only the field count and the two views.
    super(_bindingComponent, _root, _localFieldCount);
    this.adSpace = adSpace;
    this.itemRoot = itemRoot;
  }

  @NonNull
  public static ItemUnifiedAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUnifiedAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUnifiedAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ItemUnifiedAdBinding>inflateInternal(inflater, R.layout.item_unified_ad, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemUnifiedAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent inflates the row detached and without a container's layout parameters.
    return ViewDataBinding.<ItemUnifiedAdBinding>inflateInternal(inflater, R.layout.item_unified_ad, null, false, component);
  }

  public static ItemUnifiedAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUnifiedAdBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUnifiedAdBinding)bind(component, view, R.layout.item_unified_ad);
  }
}
