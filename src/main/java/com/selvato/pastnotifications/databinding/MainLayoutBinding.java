/*
 * Resolves the four required views of main_layout under a given root, or inflates that layout
 * first and then resolves them. Lookups run in a fixed order and stop at the first absent id,
 * whose resource name goes into the thrown exception. On success the references are stored in
 * final fields, and getRoot returns the root.
 */
package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvato.pastnotifications.R;

/**
 * Binding for main_layout, the content of the drawer in main_activity (included there as
 * mainLayout): toolbar, nav host and the banner container linAds.
 */
public final class MainLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dummyAds;

  @NonNull
  public final LinearLayout linAds;

  @NonNull
  public final FragmentContainerView myNavhostFragment;

  @NonNull
  public final Toolbar toolbar;

  private MainLayoutBinding(@NonNull LinearLayout rootView, @NonNull View dummyAds,
      @NonNull LinearLayout linAds, @NonNull FragmentContainerView myNavhostFragment,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.dummyAds = dummyAds;
    this.linAds = linAds;
    this.myNavhostFragment = myNavhostFragment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached and its layout params are not derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent; attaching is done by addView below.
    View root = inflater.inflate(R.layout.main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainLayoutBinding bind(@NonNull View rootView) {
    // The four lookups share id, and whichever fails first leaves its id here. For example, with
    // both toolbar and linAds absent, linAds is named because it is checked earlier.
    int id;
    missingId: {
      // dummyAds is the placeholder banner inside linAds. The activity removes it once a real
      // banner has loaded.
      id = R.id.dummyAds;
      View dummyAds = ViewBindings.findChildViewById(rootView, id);
      if (dummyAds == null) {
        break missingId;
      }

      id = R.id.linAds;
      LinearLayout linAds = ViewBindings.findChildViewById(rootView, id);
      if (linAds == null) {
        break missingId;
      }

      id = R.id.myNavhostFragment;
      FragmentContainerView myNavhostFragment = ViewBindings.findChildViewById(rootView, id);
      if (myNavhostFragment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root of main_layout to be a LinearLayout.
      return new MainLayoutBinding((LinearLayout) rootView, dummyAds, linAds, myNavhostFragment,
          toolbar);
    }
    // getResourceName gives the full package:type/entry name, which the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
