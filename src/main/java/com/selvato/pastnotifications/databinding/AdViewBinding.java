/*
 * Declares typed fields for the views of the ad_view layout, which include a NativeAdView, a
 * MediaView, and text, image, button and rating views, on top of the data binding base class. This
 * class is abstract and declares no layout variables, so it has no view model getter or setter.
 * Every static inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.ad_view, so the instance callers get back comes from the data
 * binding library for that layout. Overloads without a component argument fill it with
 * DataBindingUtil.getDefaultComponent().
 */
package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvato.pastnotifications.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public abstract class AdViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView adAdvertiser;

  @NonNull
  public final TextView adAttribution;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final Button adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final ImageView adIcon;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final TextView adPrice;

  @NonNull
  public final RatingBar adStars;

  @NonNull
  public final TextView adStore;

  @NonNull
  public final NativeAdView adView;

  /**
   * Receives views already located by a concrete subclass and passes the component, root and count
   * of observed local fields on to ViewDataBinding.
   */
  protected AdViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adAdvertiser, TextView adAttribution, TextView adBody, Button adCallToAction,
      TextView adHeadline, ImageView adIcon, MediaView adMedia, TextView adPrice,
      RatingBar adStars, TextView adStore, NativeAdView adView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adAdvertiser = adAdvertiser;
    this.adAttribution = adAttribution;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adMedia = adMedia;
    this.adPrice = adPrice;
    this.adStars = adStars;
    this.adStore = adStore;
    this.adView = adView;
  }

  @NonNull
  public static AdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing the parent lets the inflated root take layout params from it, while attachToRoot
    // decides whether it is also added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdViewBinding>inflateInternal(inflater, R.layout.ad_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AdViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the overload above with no parent and no attachment, so the caller must add the
    // returned root to a view hierarchy itself.
    return ViewDataBinding.<AdViewBinding>inflateInternal(inflater, R.layout.ad_view, null, false, component);
  }

  public static AdViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes R.layout.ad_view so the library selects the binding for that layout; the result is
    // cast to this type.
    return (AdViewBinding)bind(component, view, R.layout.ad_view);
  }
}
