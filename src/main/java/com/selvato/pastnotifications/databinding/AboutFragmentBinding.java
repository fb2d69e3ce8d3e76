/*
 * Binds the about_fragment layout to typed fields. inflate builds the view tree and hands its root
 * to bind. bind looks up nine required child views by ID and builds the binding only when every
 * one is found. Callers reach the buttons, image and text views through the public final fields,
 * and the ScrollView root through getRoot. If any view is absent, binding stops with a
 * NullPointerException that names that view's resource, so a layout edit that drops or renames an
 * ID fails here rather than later.
 */
package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvato.pastnotifications.R;

public final class AboutFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnAdFree;

  @NonNull
  public final Button btnMoreApps;

  @NonNull
  public final Button btnPrivacyPolicy;

  @NonNull
  public final Button btnReview;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imgAppIcon;

  @NonNull
  public final TextView txtAppName;

  @NonNull
  public final TextView txtVersionName;

  @NonNull
  public final TextView txtVersionNameTitle;

  private AboutFragmentBinding(@NonNull ScrollView rootView, @NonNull Button btnAdFree,
      @NonNull Button btnMoreApps, @NonNull Button btnPrivacyPolicy, @NonNull Button btnReview,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imgAppIcon,
      @NonNull TextView txtAppName, @NonNull TextView txtVersionName,
      @NonNull TextView txtVersionNameTitle) {
    this.rootView = rootView;
    this.btnAdFree = btnAdFree;
    this.btnMoreApps = btnMoreApps;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnReview = btnReview;
    this.constraintLayout = constraintLayout;
    this.imgAppIcon = imgAppIcon;
    this.txtAppName = txtAppName;
    this.txtVersionName = txtVersionName;
    this.txtVersionNameTitle = txtVersionNameTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned View is the layout's
    // own root rather than the parent; passing parent still lets the inflater build matching
    // layout params.
    View root = inflater.inflate(R.layout.about_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first view, in this
    // order, that was not found.
    int id;
    // Each null lookup breaks out of this labeled block, skipping the constructor call and falling
    // through to the error below; the block only completes normally through the return.
    missingId: {
      id = R.id.btnAdFree;
      Button btnAdFree = ViewBindings.findChildViewById(rootView, id);
      if (btnAdFree == null) {
        break missingId;
      }

      id = R.id.btnMoreApps;
      Button btnMoreApps = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreApps == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPolicy;
      Button btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btnReview;
      Button btnReview = ViewBindings.findChildViewById(rootView, id);
      if (btnReview == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.imgAppIcon;
      ImageView imgAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAppIcon == null) {
        break missingId;
      }

      id = R.id.txtAppName;
      TextView txtAppName = ViewBindings.findChildViewById(rootView, id);
      if (txtAppName == null) {
        break missingId;
      }

      id = R.id.txtVersionName;
      TextView txtVersionName = ViewBindings.findChildViewById(rootView, id);
      if (txtVersionName == null) {
        break missingId;
      }

      id = R.id.txtVersionNameTitle;
      TextView txtVersionNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtVersionNameTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ScrollView, even when all
      // nine children were found.
      return new AboutFragmentBinding((ScrollView) rootView, btnAdFree, btnMoreApps,
          btnPrivacyPolicy, btnReview, constraintLayout, imgAppIcon, txtAppName, txtVersionName,
          txtVersionNameTitle);
    }
    // Turns the numeric ID into its resource name in package:type/entry form, for example ending
    // in id/btnReview, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
