/*
 * Declares the typed view handles and view-model slot for notification_history_fragment, plus
 * static helpers that inflate or bind that layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.notification_history_fragment, and every bind
 * overload ends in ViewDataBinding.bind with that same layout. The shown
 * NotificationHistoryFragmentBindingImpl casts the three views from its mapped slots and passes
 * them up through the protected constructor. Its setViewModel stores into mViewModel, marks the
 * binding dirty, notifies BR.viewModel and requests a rebind.
 */
package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selvato.pastnotifications.R;
import com.selvato.pastnotifications.views.screen.tabview.history.NotificationHistoryViewModel;

/**
 * Binding for notification_history_fragment. txtFilter is the androidx SearchView, not the
 * platform widget, so casts must use that type.
 */
public abstract class NotificationHistoryFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnDateFilter;

  @NonNull
  public final RecyclerView rvHistoryItemList;

  @NonNull
  public final SearchView txtFilter;

  @Bindable
  protected NotificationHistoryViewModel mViewModel;

  /**
   * The view arguments come in field-name order, not layout order, so the subclass passes slot 2,
   * then 3, then 1; swapping two same-typed arguments would still compile.
   */
  protected NotificationHistoryFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnDateFilter, RecyclerView rvHistoryItemList,
      SearchView txtFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDateFilter = btnDateFilter;
    this.rvHistoryItemList = rvHistoryItemList;
    this.txtFilter = txtFilter;
  }

  public abstract void setViewModel(@Nullable NotificationHistoryViewModel viewModel);

  @Nullable
  public NotificationHistoryViewModel getViewModel() {
    // Null until setViewModel is first called, and again whenever null is set.
    return mViewModel;
  }

  @NonNull
  public static NotificationHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component; the root is inflated with no parent and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NotificationHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root.
    return ViewDataBinding.<NotificationHistoryFragmentBinding>inflateInternal(inflater, R.layout.notification_history_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NotificationHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout_ attributes on the XML root are not applied at inflation.
    return ViewDataBinding.<NotificationHistoryFragmentBinding>inflateInternal(inflater, R.layout.notification_history_fragment, null, false, component);
  }

  public static NotificationHistoryFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotificationHistoryFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from notification_history_fragment for the cast to hold.
    return (NotificationHistoryFragmentBinding)bind(component, view, R.layout.notification_history_fragment);
  }
}
