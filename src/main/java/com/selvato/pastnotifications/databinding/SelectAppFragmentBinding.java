/*
 * Holds the one list view and the view-model slot for select_app_fragment, with static helpers
 * that inflate or bind that layout through ViewDataBinding. The shown SelectAppFragmentBindingImpl
 * maps the list from its slot 1 and passes it up through the protected constructor. Its
 * setViewModel stores into mViewModel, marks the binding dirty and notifies BR.viewModel, and
 * getViewModel reads that field back.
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
import com.selvato.pastnotifications.views.screen.tabview.ignore.SelectAppViewModel;

/**
 * Binding for select_app_fragment. Its one layout variable is the app picker's view model.
 */
public abstract class SelectAppFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvAppList;

  @Bindable
  protected SelectAppViewModel mViewModel;

  /**
   * rvAppList is final, so it is set once here and stays the same view for the binding's life.
   */
  protected SelectAppFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvAppList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvAppList = rvAppList;
  }

  public abstract void setViewModel(@Nullable SelectAppViewModel viewModel);

  @Nullable
  public SelectAppViewModel getViewModel() {
    // Returns null before the first setViewModel call.
    return mViewModel;
  }

  @NonNull
  public static SelectAppFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SelectAppFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; pass false when the caller adds
    // the view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectAppFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SelectAppFragmentBinding>inflateInternal(inflater, R.layout.select_app_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SelectAppFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result has no parent and is not attached.
    return ViewDataBinding.<SelectAppFragmentBinding>inflateInternal(inflater, R.layout.select_app_fragment, null, false, component);
  }

  public static SelectAppFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectAppFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from select_app_fragment for the cast to hold.
    return (SelectAppFragmentBinding)bind(component, view, R.layout.select_app_fragment);
  }
}
