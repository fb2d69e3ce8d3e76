/*
 * Holds typed references to the views of the ignore_detail_fragment layout and the
 * IgnoreDetailViewModel bound to them, and offers static entry points that either inflate that
 * layout or attach to a view already inflated from it. Each inflate or bind overload without a
 * component argument fetches DataBindingUtil.getDefaultComponent() and forwards to the overload
 * that takes one, which passes R.layout.ignore_detail_fragment to ViewDataBinding.
 * IgnoreDetailFragmentBindingImpl supplies the views through the constructor and implements
 * setViewModel. Callers read the view fields directly and set the model after creation.
 */
package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selvato.pastnotifications.R;
import com.selvato.pastnotifications.views.screen.tabview.ignore.IgnoreDetailViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class IgnoreDetailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton btnAddWord;

  @NonNull
  public final ImageView imgAppIcon;

  @NonNull
  public final RecyclerView rvWordList;

  @NonNull
  public final Spinner spnFilterType;

  @NonNull
  public final TextView txtAppName;

  @NonNull
  public final TextView txtFilterText;

  @NonNull
  public final TextView txtFilterType;

  /**
   * Read by getViewModel and assigned by the subclass's setViewModel; it stays null until that
   * runs.
   */
  @Bindable
  protected IgnoreDetailViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable sources the subclass tracks, which is two for
   * this screen. The view arguments are stored as given, and each field is declared non-null.
   */
  protected IgnoreDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton btnAddWord, ImageView imgAppIcon, RecyclerView rvWordList,
      Spinner spnFilterType, TextView txtAppName, TextView txtFilterText, TextView txtFilterType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddWord = btnAddWord;
    this.imgAppIcon = imgAppIcon;
    this.rvWordList = rvWordList;
    this.spnFilterType = spnFilterType;
    this.txtAppName = txtAppName;
    this.txtFilterText = txtFilterText;
    this.txtFilterType = txtFilterType;
  }

  /**
   * Implementations store the model, mark it dirty and schedule a rebind. With null, the views
   * fall back to the defaults used for a missing model.
   */
  public abstract void setViewModel(@Nullable IgnoreDetailViewModel viewModel);

  @Nullable
  public IgnoreDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static IgnoreDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IgnoreDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IgnoreDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // returned root view itself.
    return ViewDataBinding.<IgnoreDetailFragmentBinding>inflateInternal(inflater, R.layout.ignore_detail_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static IgnoreDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the root view is created without parent layout
    // parameters.
    return ViewDataBinding.<IgnoreDetailFragmentBinding>inflateInternal(inflater, R.layout.ignore_detail_fragment, null, false, component);
  }

  public static IgnoreDetailFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IgnoreDetailFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated ignore_detail_fragment layout; the result
    // is cast to this type.
    return (IgnoreDetailFragmentBinding)bind(component, view, R.layout.ignore_detail_fragment);
  }
}
