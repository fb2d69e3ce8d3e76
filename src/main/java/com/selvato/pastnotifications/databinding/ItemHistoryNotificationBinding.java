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
import com.selvato.pastnotifications.models.items.NotificationItem;
import com.selvato.pastnotifications.models.repository.SettingsRepository;

/**
 * Binding for R.layout.item_history_notification: one notification row with the app icon, date,
 * text and title. It also holds the selection flag, the NotificationItem and the
 * SettingsRepository.
 */
public abstract class ItemHistoryNotificationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgAppIcon;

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
   * _localFieldCount is the number of observable fields to watch. The four views are assigned in
   * the order of the parameters.
   */
  protected ItemHistoryNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgAppIcon, TextView txtDate, TextView txtText, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgAppIcon = imgAppIcon;
    this.txtDate = txtDate;
    this.txtText = txtText;
    this.txtTitle = txtTitle;
  }

  /**
   * The setters are abstract so the implementation records a dirty flag and schedules a rebind.
   * The getters only return the stored field.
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
   * Settings is kept beside the item because the row display depends on it as well as on the
   * notification.
   */
  public abstract void setSettings(@Nullable SettingsRepository settings);

  @Nullable
  public SettingsRepository getSettings() {
    return mSettings;
  }

  @NonNull
  public static ItemHistoryNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHistoryNotificationBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ItemHistoryNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHistoryNotificationBinding>inflateInternal(inflater, R.layout.item_history_notification, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemHistoryNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent and is not attached, so layout parameters that depend on
    // a parent are not applied.
    return ViewDataBinding.<ItemHistoryNotificationBinding>inflateInternal(inflater, R.layout.item_history_notification, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_history_notification layout.
   */
  public static ItemHistoryNotificationBinding bind(@NonNull View view) {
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
  public static ItemHistoryNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHistoryNotificationBinding)bind(component, view, R.layout.item_history_notification);
  }
}
