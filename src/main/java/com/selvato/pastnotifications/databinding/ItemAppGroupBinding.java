/*
 * Gives typed access to the views of the item_app_group layout and to its two bound variables: the
 * AppGroupItem being shown and a nullable Boolean selection flag. Static inflate overloads without
 * a component fetch DataBindingUtil.getDefaultComponent() and forward to a variant that inflates
 * R.layout.item_app_group through ViewDataBinding. bind attaches to a view already inflated from
 * that layout. Subclasses implement setIsSelected and setItem, which carry the values to the
 * views.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvato.pastnotifications.R;
import com.selvato.pastnotifications.models.items.AppGroupItem;

public abstract class ItemAppGroupBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnPopupMenu;

  @NonNull
  public final ImageView imgAppIcon;

  @NonNull
  public final TextView txtAppName;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtCountTitle;

  /**
   * Boxed, so null stays distinct from false; getIsSelected returns it as stored.
   */
  @Bindable
  protected Boolean mIsSelected;

  /**
   * Returned by getItem and set through the subclass's setItem; it is null until then.
   */
  @Bindable
  protected AppGroupItem mItem;

  /**
   * The five view references are stored as passed, and each field is declared non-null.
   * _localFieldCount is the number of observed sources the subclass tracks.
   */
  protected ItemAppGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnPopupMenu, ImageView imgAppIcon, TextView txtAppName, TextView txtCount,
      TextView txtCountTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPopupMenu = btnPopupMenu;
    this.imgAppIcon = imgAppIcon;
    this.txtAppName = txtAppName;
    this.txtCount = txtCount;
    this.txtCountTitle = txtCountTitle;
  }

  /**
   * Accepts null as well as true or false; the subclass decides how each is shown.
   */
  public abstract void setIsSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getIsSelected() {
    return mIsSelected;
  }

  public abstract void setItem(@Nullable AppGroupItem item);

  @Nullable
  public AppGroupItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemAppGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAppGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAppGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, which matters for list rows,
    // and the caller adds the view.
    return ViewDataBinding.<ItemAppGroupBinding>inflateInternal(inflater, R.layout.item_app_group, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemAppGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the row is built without parent layout parameters.
    return ViewDataBinding.<ItemAppGroupBinding>inflateInternal(inflater, R.layout.item_app_group, null, false, component);
  }

  public static ItemAppGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAppGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from item_app_group, and the result is cast to this type.
    return (ItemAppGroupBinding)bind(component, view, R.layout.item_app_group);
  }
}
