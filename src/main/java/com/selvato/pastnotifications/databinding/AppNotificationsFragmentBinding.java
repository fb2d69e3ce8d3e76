/*
 * Gives typed access to the date filter button, app icon, notification list and search field of
 * the app_notifications_fragment layout. It also holds the AppNotificationsViewModel that the
 * layout binds to. Instances come from the static inflate and bind overloads, which pass the
 * layout ID to ViewDataBinding. AppNotificationsFragmentBindingImpl in this package extends this
 * class: it fills these fields from its mapped views and implements setViewModel to store the view
 * model, mark it dirty and request a rebind.
 */
package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selvato.pastnotifications.R;
import com.selvato.pastnotifications.views.screen.tabview.app.AppNotificationsViewModel;

public abstract class AppNotificationsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnDateFilter;

  @NonNull
  public final ImageView imgAppIcon;

  @NonNull
  public final RecyclerView rvAppNotificationsList;

  @NonNull
  public final SearchView txtFilter;

  @Bindable
  protected AppNotificationsViewModel mViewModel;

  protected AppNotificationsFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnDateFilter, ImageView imgAppIcon,
      RecyclerView rvAppNotificationsList, SearchView txtFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDateFilter = btnDateFilter;
    this.imgAppIcon = imgAppIcon;
    this.rvAppNotificationsList = rvAppNotificationsList;
    this.txtFilter = txtFilter;
  }

  public abstract void setViewModel(@Nullable AppNotificationsViewModel viewModel);

  @Nullable
  public AppNotificationsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AppNotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AppNotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppNotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppNotificationsFragmentBinding>inflateInternal(inflater, R.layout.app_notifications_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AppNotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller places the returned root in a
    // hierarchy.
    return ViewDataBinding.<AppNotificationsFragmentBinding>inflateInternal(inflater, R.layout.app_notifications_fragment, null, false, component);
  }

  public static AppNotificationsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppNotificationsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout ID so the library selects this layout's binding; the result is cast to
    // this type.
    return (AppNotificationsFragmentBinding)bind(component, view, R.layout.app_notifications_fragment);
  }
}
