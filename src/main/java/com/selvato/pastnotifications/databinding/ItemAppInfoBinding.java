package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvato.pastnotifications.R;
import com.selvato.pastnotifications.models.items.AppInfoItem;

/**
 * Binding for R.layout.item_app_info, which exposes the icon and name views. The selection flag
 * and AppInfoItem are declared here, but only the subclass setters store them and schedule a
 * rebind.
 */
public abstract class ItemAppInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgAppIcon;

  @NonNull
  public final TextView txtAppName;

  @Bindable
  protected Boolean mIsSelected;

  @Bindable
  protected AppInfoItem mItem;

  /**
   * _localFieldCount is the number of observable fields watched for changes; the subclass passes
   * 0.
   */
  protected ItemAppInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgAppIcon, TextView txtAppName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgAppIcon = imgAppIcon;
    this.txtAppName = txtAppName;
  }

  /**
   * The setter is abstract so the implementation can set its dirty flag. The getter returns the
   * stored value even before any bind has run.
   */
  public abstract void setIsSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getIsSelected() {
    return mIsSelected;
  }

  public abstract void setItem(@Nullable AppInfoItem item);

  @Nullable
  public AppInfoItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent because otherwise Data Binding annotation processor
   * would be forced to be run whenever DataBindingComponent is modified (even for
   * Fragments/Activities/layouts that do not use data binding) causing infinite recompilation
   * and Gradle build times.
   *
   * @deprecated use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean,
   *     DataBindingComponent)}
   */
  @NonNull
  @Deprecated
  public static ItemAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAppInfoBinding>inflateInternal(inflater, R.layout.item_app_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the inflated root is not attached, and layout parameters that depend on a
    // parent are not applied.
    return ViewDataBinding.<ItemAppInfoBinding>inflateInternal(inflater, R.layout.item_app_info, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_app_info layout.
   */
  public static ItemAppInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent because otherwise Data Binding annotation processor
   * would be forced to be run whenever DataBindingComponent is modified (even for
   * Fragments/Activities/layouts that do not use data binding) causing infinite recompilation
   * and Gradle build times.
   *
   * @deprecated use {@link DataBindingUtil#bind(Object, View, DataBindingComponent)}
   */
  @Deprecated
  public static ItemAppInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemAppInfoBinding)bind(component, view, R.layout.item_app_info);
  }
}
