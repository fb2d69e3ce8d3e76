/*
 * Holds typed references to the views of main_activity, so callers need no repeated id lookups.
 * Callers either inflate the layout, which funnels into bind, or pass an already inflated root to
 * bind directly. bind resolves each required view once, builds the nested MainLayoutBinding, and
 * throws if a view is absent; the object only stores those references.
 */
package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvato.pastnotifications.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Binding for main_activity. The root DrawerLayout has an id, so it appears both as rootView and
 * as drawerLayout. mainLayout is the binding of the included main_layout.
 */
public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final MainLayoutBinding mainLayout;

  @NonNull
  public final NavigationView navView;

  private MainActivityBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull MainLayoutBinding mainLayout, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.mainLayout = mainLayout;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Returns the same object as drawerLayout, since bind passes the root for both.
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the inflater build layout params
    // suited to parent, while the check below decides whether to add the view.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so after a break it names the view that was absent.
    int id;
    missingId: {
      // drawerLayout is the root itself, so it cannot be missing.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // The include carries the id mainLayout, which replaces the id of main_layout's root.
      id = R.id.mainLayout;
      View mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }
      // A view missing inside main_layout makes this nested bind throw with that view's id, so
      // such a failure is reported before navView is checked.
      MainLayoutBinding binding_mainLayout = MainLayoutBinding.bind(mainLayout);

      id = R.id.navView;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new MainActivityBinding((DrawerLayout) rootView, drawerLayout, binding_mainLayout,
          navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
