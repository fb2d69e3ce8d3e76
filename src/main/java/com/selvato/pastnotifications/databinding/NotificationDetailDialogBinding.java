/*
 * Binds the five views of notification_detail_dialog, the icon and four texts, to typed fields.
 * Both inflate overloads inflate the layout without attaching it, optionally add it to the parent,
 * and hand the root to bind. bind looks the views up among rootView's descendants in a fixed order
 * and throws a NullPointerException naming the first absent id. Otherwise it casts the root to
 * ScrollView and builds the binding.
 */
package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvato.pastnotifications.R;

/**
 * Binding for notification_detail_dialog. The ids carry a _detail suffix (imgIcon_detail and so
 * on), which becomes the camel-case field names below. The root is a ScrollView, so a long text
 * stays reachable.
 */
public final class NotificationDetailDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView imgIconDetail;

  @NonNull
  public final TextView txtAppNameDetail;

  @NonNull
  public final TextView txtDateDetail;

  @NonNull
  public final TextView txtTextDetail;

  @NonNull
  public final TextView txtTitleDetail;

  private NotificationDetailDialogBinding(@NonNull ScrollView rootView,
      @NonNull ImageView imgIconDetail, @NonNull TextView txtAppNameDetail,
      @NonNull TextView txtDateDetail, @NonNull TextView txtTextDetail,
      @NonNull TextView txtTitleDetail) {
    this.rootView = rootView;
    this.imgIconDetail = imgIconDetail;
    this.txtAppNameDetail = txtAppNameDetail;
    this.txtDateDetail = txtDateDetail;
    this.txtTextDetail = txtTextDetail;
    this.txtTitleDetail = txtTitleDetail;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView that bind received, the top of the view tree that holds all five
    // fields.
    return rootView;
  }

  @NonNull
  public static NotificationDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, so the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false makes the inflater build layout params for parent
    // without adding the view.
    View root = inflater.inflate(R.layout.notification_detail_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationDetailDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below rootView, so these ids must belong to descendants; the
      // root's own id would not be found.
      id = R.id.imgIcon_detail;
      ImageView imgIconDetail = ViewBindings.findChildViewById(rootView, id);
      if (imgIconDetail == null) {
        break missingId;
      }

      id = R.id.txtAppName_detail;
      TextView txtAppNameDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtAppNameDetail == null) {
        break missingId;
      }

      id = R.id.txtDate_detail;
      TextView txtDateDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtDateDetail == null) {
        break missingId;
      }

      id = R.id.txtText_detail;
      TextView txtTextDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtTextDetail == null) {
        break missingId;
      }

      id = R.id.txtTitle_detail;
      TextView txtTitleDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleDetail == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView, a case the null checks
      // above do not catch.
      return new NotificationDetailDialogBinding((ScrollView) rootView, imgIconDetail,
          txtAppNameDetail, txtDateDetail, txtTextDetail, txtTitleDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
