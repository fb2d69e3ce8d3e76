package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvato.pastnotifications.R;
import com.selvato.pastnotifications.models.items.NotificationItem;
import com.selvato.pastnotifications.models.repository.SettingsRepository;

/**
 * Binding for R.layout.item_app_notification, which exposes the date, text and title views. It
 * also holds the selection flag, the NotificationItem and the SettingsRepository that controls
 * text expansion.
 */
public abstract class ItemAppNotificationBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtText;

  @NonNull
  public final TextView txtTitle;

  @Bindable
  protected Boolean mIsSelected;

  @Bindable
  protected NotificationItem mItem;

  @Bindable
  protected SettingsRepository mSettings;

  /**
   * The view arguments follow field order, not slot order; the subclass passes slots 1, 3 and 2.
   */
  protected ItemAppNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtDate, TextView txtText, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtDate = txtDate;
    this.txtText = txtText;
    this.txtTitle = txtTitle;
  }

  /**
   * These setters are abstract so the implementation can set its own dirty bit (0x1, 0x2 or 0x4)
   * and request a rebind.
   */
  public abstract void setIsSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getIsSelected() {
    return mIsSelected;
  }

  public abstract void setItem(@Nullable NotificationItem item);

  @Nullable
  public NotificationItem getItem() {
    return mItem;
  }

  /**
   * The settings object is read only for its expanded flag when the row is bound.
   */
  public abstract void setSettings(@Nullable SettingsRepository settings);

  @Nullable
  public SettingsRepository getSettings() {
    return mSettings;
  }

  @NonNull
  public static ItemAppNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default DataBindingComponent held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAppNotificationBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ItemAppNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAppNotificationBinding>inflateInternal(inflater, R.layout.item_app_notification, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemAppNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated without a parent and not attached, so layout parameters that depend on
    // a parent are not applied.
    return ViewDataBinding.<ItemAppNotificationBinding>inflateInternal(inflater, R.layout.item_app_notification, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_app_notification layout.
   */
  public static ItemAppNotificationBinding bind(@NonNull View view) {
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
  public static ItemAppNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemAppNotificationBinding)bind(component, view, R.layout.item_app_notification);
  }
}
