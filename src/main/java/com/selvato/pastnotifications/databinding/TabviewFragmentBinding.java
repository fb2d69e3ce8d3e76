/*
 * Exposes the tab strip and pager of tabview_fragment as typed fields resolved once from the root
 * view. Every inflate path ends in bind, which resolves tabSel and then vpList among the root's
 * descendants. bind throws a NullPointerException naming the first one absent.
 */
package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvato.pastnotifications.R;
import com.selvato.pastnotifications.views.controls.MyViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for tabview_fragment: the tab strip tabSel above the pager vpList. vpList is the
 * app's MyViewPager, which stops swiping while it is disabled.
 */
public final class TabviewFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabSel;

  @NonNull
  public final MyViewPager vpList;

  private TabviewFragmentBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabSel,
      @NonNull MyViewPager vpList) {
    this.rootView = rootView;
    this.tabSel = tabSel;
    this.vpList = vpList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to derive layout params; adding happens below, so the return
    // is always the layout's own root.
    View root = inflater.inflate(R.layout.tabview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tabSel;
      TabLayout tabSel = ViewBindings.findChildViewById(rootView, id);
      if (tabSel == null) {
        break missingId;
      }

      id = R.id.vpList;
      // The lookup is typed as MyViewPager, so a different view class under this id fails at this
      // assignment with ClassCastException.
      MyViewPager vpList = ViewBindings.findChildViewById(rootView, id);
      if (vpList == null) {
        break missingId;
      }

      return new TabviewFragmentBinding((LinearLayout) rootView, tabSel, vpList);
    }
    // id still holds the lookup that failed; for a layout missing both views it names tabSel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
