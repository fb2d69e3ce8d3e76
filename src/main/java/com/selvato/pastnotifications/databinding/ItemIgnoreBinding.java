/*
 * Declares the view fields and the bindable state of an ignore-list row, and supplies the ways to
 * create one. The inflate overloads inflate R.layout.item_ignore through
 * ViewDataBinding.inflateInternal, and the bind overloads attach to a view that is already
 * inflated. The shorter forms pass DataBindingUtil's default component. The concrete subclass
 * implements the two setters that store into mIsSelected and mItem, and the getters here return
 * those fields.
 */
package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvato.pastnotifications.R;
import com.selvato.pastnotifications.models.items.IgnoreItem;

/**
 * The view fields are final and set once in the constructor, so each points at one view of a
 * single inflated row for the binding's whole life.
 */
public abstract class ItemIgnoreBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageButton btnPopupMenu;

  @NonNull
  public final ImageView imgAppIcon;

  @NonNull
  public final TextView txtAppName;

  @NonNull
  public final TextView txtFilterText;

  @NonNull
  public final TextView txtFilterTextSeparator;

  @NonNull
  public final TextView txtFilterTextTitle;

  @NonNull
  public final TextView txtFilterType;

  @NonNull
  public final TextView txtFilterTypeSeparator;

  @NonNull
  public final TextView txtFilterTypeTitle;

  /**
   * Null until setIsSelected runs; the subclass treats null as not selected.
   */
  @Bindable
  protected Boolean mIsSelected;

  /**
   * Null until setItem runs; afterwards it holds the IgnoreItem whose filter type, filter text and
   * package name feed the views.
   */
  @Bindable
  protected IgnoreItem mItem;

  protected ItemIgnoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ImageButton btnPopupMenu, ImageView imgAppIcon, TextView txtAppName,
      TextView txtFilterText, TextView txtFilterTextSeparator, TextView txtFilterTextTitle,
      TextView txtFilterType, TextView txtFilterTypeSeparator, TextView txtFilterTypeTitle) {
    // _localFieldCount is the number of observable fields the binding watches, and the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.btnPopupMenu = btnPopupMenu;
    this.imgAppIcon = imgAppIcon;
    this.txtAppName = txtAppName;
    this.txtFilterText = txtFilterText;
    this.txtFilterTextSeparator = txtFilterTextSeparator;
    this.txtFilterTextTitle = txtFilterTextTitle;
    this.txtFilterType = txtFilterType;
    this.txtFilterTypeSeparator = txtFilterTypeSeparator;
    this.txtFilterTypeTitle = txtFilterTypeTitle;
  }

  public abstract void setIsSelected(@Nullable Boolean isSelected);

  public abstract void setItem(@Nullable IgnoreItem item);

  @Nullable
  public Boolean getIsSelected() {
    return mIsSelected;
  }

  @Nullable
  public IgnoreItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemIgnoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemIgnoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIgnoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemIgnoreBinding>inflateInternal(inflater, R.layout.item_ignore, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemIgnoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the row is inflated detached and without a container's layout parameters.
    return ViewDataBinding.<ItemIgnoreBinding>inflateInternal(inflater, R.layout.item_ignore, null, false, component);
  }

  public static ItemIgnoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemIgnoreBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for R.layout.item_ignore on this view through the given component and
    // casts it to this type.
    return (ItemIgnoreBinding)bind(component, view, R.layout.item_ignore);
  }
}
