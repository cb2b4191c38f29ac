/*
 * Wraps the activity_block_menu_tabs layout so callers reach its four child views through fields
 * instead of repeated lookups. Either inflate method creates the layout and then hands the new
 * root to bind, or a caller passes an already inflated root to bind directly. bind looks up every
 * child and throws at the first one absent, so any instance that is built holds all four views.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvilin.client.R;

/**
 * View binding for the activity_block_menu_tabs layout.
 */
public final class ActivityBlockMenuTabsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View blockBottomTabView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final Button btnFilter;

  @NonNull
  public final FrameLayout container;

  private ActivityBlockMenuTabsBinding(@NonNull RelativeLayout rootView,
      @NonNull View blockBottomTabView, @NonNull BottomNavigationView bottomNavigation,
      @NonNull Button btnFilter, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.blockBottomTabView = blockBottomTabView;
    this.bottomNavigation = bottomNavigation;
    this.btnFilter = btnFilter;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockMenuTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockMenuTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater would otherwise
    // return the parent instead of the layout's own root; passing parent still gives the root
    // layout params from it.
    View root = inflater.inflate(R.layout.activity_block_menu_tabs, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockMenuTabsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Example: if blockBottomTabView and bottomNavigation are found but btnFilter is not, id
    // equals R.id.btnFilter when control reaches the throw.
    missingId: {
      id = R.id.blockBottomTabView;
      View blockBottomTabView = ViewBindings.findChildViewById(rootView, id);
      if (blockBottomTabView == null) {
        break missingId;
      }

      id = com.hapana.fasttwitch.R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btnFilter;
      Button btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a RelativeLayout.
      return new ActivityBlockMenuTabsBinding((RelativeLayout) rootView, blockBottomTabView,
          bottomNavigation, btnFilter, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
