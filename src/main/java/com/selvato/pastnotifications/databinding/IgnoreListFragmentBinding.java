/*
 * Holds typed references to the add-app button and the app list of the ignore_list_fragment
 * layout, plus the IgnoreListViewModel bound to them. Static inflate overloads either create that
 * layout or, through bind, attach to a view already inflated from it. Overloads without a
 * component argument fetch DataBindingUtil.getDefaultComponent() and forward to the variant that
 * hands R.layout.ignore_list_fragment to ViewDataBinding. IgnoreListFragmentBindingImpl provides
 * both views and implements setViewModel.
 */
package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selvato.pastnotifications.R;
import com.selvato.pastnotifications.views.screen.tabview.ignore.IgnoreListViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class IgnoreListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton btnAddApp;

  @NonNull
  public final RecyclerView rvIgnoreAppList;

  /**
   * Returned by getViewModel and assigned in the subclass's setViewModel; it is null until that is
   * called.
   */
  @Bindable
  protected IgnoreListViewModel mViewModel;

  /**
   * _localFieldCount gives the number of LiveData sources the subclass observes, which is one
   * here.
   */
  protected IgnoreListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton btnAddApp, RecyclerView rvIgnoreAppList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddApp = btnAddApp;
    this.rvIgnoreAppList = rvIgnoreAppList;
  }

  /**
   * Implementations store the model and schedule a rebind. A null model leaves the add button
   * visible.
   */
  public abstract void setViewModel(@Nullable IgnoreListViewModel viewModel);

  @Nullable
  public IgnoreListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static IgnoreListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IgnoreListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IgnoreListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters, and the caller must add the
    // returned view itself.
    return ViewDataBinding.<IgnoreListFragmentBinding>inflateInternal(inflater, R.layout.ignore_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static IgnoreListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root view is created without parent layout parameters.
    return ViewDataBinding.<IgnoreListFragmentBinding>inflateInternal(inflater, R.layout.ignore_list_fragment, null, false, component);
  }

  public static IgnoreListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IgnoreListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of an inflated ignore_list_fragment layout; the result is cast
    // to this type.
    return (IgnoreListFragmentBinding)bind(component, view, R.layout.ignore_list_fragment);
  }
}
