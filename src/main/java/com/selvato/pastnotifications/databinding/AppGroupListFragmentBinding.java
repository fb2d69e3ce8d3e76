/*
 * Exposes the RecyclerView of the app_group_list_fragment layout and holds an
 * AppGroupListViewModel as the layout's bindable variable. The static inflate and bind overloads
 * delegate to ViewDataBinding with that layout ID and fill in the default component where none is
 * given. The view model is written through the abstract setViewModel, which a concrete subclass
 * implements, and is read back through getViewModel.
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
import com.selvato.pastnotifications.views.screen.tabview.app.AppGroupListViewModel;

public abstract class AppGroupListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvAppGroupList;

  @Bindable
  protected AppGroupListViewModel mViewModel;

  protected AppGroupListFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvAppGroupList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvAppGroupList = rvAppGroupList;
  }

  public abstract void setViewModel(@Nullable AppGroupListViewModel viewModel);

  @Nullable
  public AppGroupListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AppGroupListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AppGroupListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the inflated root is not added to root, so the caller must add it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppGroupListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppGroupListFragmentBinding>inflateInternal(inflater, R.layout.app_group_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AppGroupListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppGroupListFragmentBinding>inflateInternal(inflater, R.layout.app_group_list_fragment, null, false, component);
  }

  public static AppGroupListFragmentBinding bind(@NonNull View view) {
    // Ties the given view to this layout's binding through the default component; the view should
    // be the root of an inflated app_group_list_fragment layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppGroupListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (AppGroupListFragmentBinding)bind(component, view, R.layout.app_group_list_fragment);
  }
}
