/*
 * Binds the help_pager_fragment layout to typed fields: a ConstraintLayout root that carries an
 * ImageView and a TextView. inflate builds the tree and delegates to bind. bind requires both
 * children by ID and throws a NullPointerException naming the first one missing.
 */
package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvato.pastnotifications.R;

public final class HelpPagerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout help;

  @NonNull
  public final ImageView imgDetail;

  @NonNull
  public final TextView txtDetail;

  private HelpPagerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout help, @NonNull ImageView imgDetail, @NonNull TextView txtDetail) {
    this.rootView = rootView;
    this.help = help;
    this.imgDetail = imgDetail;
    this.txtDetail = txtDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpPagerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpPagerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned View is the layout root; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.help_pager_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpPagerFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the help view, so it needs no lookup and has no missing-ID path; the
      // cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout help = (ConstraintLayout) rootView;

      id = R.id.imgDetail;
      ImageView imgDetail = ViewBindings.findChildViewById(rootView, id);
      if (imgDetail == null) {
        break missingId;
      }

      id = R.id.txtDetail;
      TextView txtDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtDetail == null) {
        break missingId;
      }

      return new HelpPagerFragmentBinding((ConstraintLayout) rootView, help, imgDetail, txtDetail);
    }
    // Reached only after a break, with id holding the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
