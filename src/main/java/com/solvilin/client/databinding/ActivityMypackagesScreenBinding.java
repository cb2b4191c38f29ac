/*
 * Wraps the inflated activity_mypackages_screen tree in one object whose public final fields point
 * at its image loader, buy-new-packages button, spinner, list, toolbar and title. Callers either
 * inflate, which builds the tree and passes its root to bind, or call bind on a root they already
 * have. bind finds each view by id, then either returns a binding with every field filled or
 * throws, so a returned object never holds a null view.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of activity_mypackages_screen, the member's packages. The included no-internet/no-data
 * block is bound on its own (NointernetAndNodataLayoutBinding.bind on this root).
 */
public final class ActivityMypackagesScreenBinding implements ViewBinding {
  /**
   * Root of the whole layout, exposed only through getRoot; bind casts the view it is given to
   * this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView blockImageLoader;

  @NonNull
  public final Button btnBuyNewPackages;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewMyPackages;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so an instance can only come from bind, after every view has been found.
   */
  private ActivityMypackagesScreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView blockImageLoader, @NonNull Button btnBuyNewPackages, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewMyPackages, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.blockImageLoader = blockImageLoader;
    this.btnBuyNewPackages = btnBuyNewPackages;
    this.progressBar = progressBar;
    this.recyclerViewMyPackages = recyclerViewMyPackages;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMypackagesScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMypackagesScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so this method does the attaching itself; with
    // attachToParent true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_mypackages_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMypackagesScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.blockImageLoader;
      ImageView blockImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (blockImageLoader == null) {
        break missingId;
      }

      id = R.id.btnBuyNewPackages;
      Button btnBuyNewPackages = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyNewPackages == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewMyPackages;
      RecyclerView recyclerViewMyPackages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMyPackages == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a RelativeLayout, even when
      // every child id was found.
      return new ActivityMypackagesScreenBinding((RelativeLayout) rootView, blockImageLoader, btnBuyNewPackages, progressBar, recyclerViewMyPackages, toolbar, toolbarTitle);
    }
    // Reached only by a break, so id holds the first id in lookup order that was missing; for a
    // tree lacking progressBar, the message names progressBar, and recyclerViewMyPackages, toolbar
    // and toolbarTitle are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
