/*
 * Gives typed access to the seven views of activity_visithistory_screen through public final
 * fields, filled once. inflate builds the tree, optionally adds it to a parent, and passes the
 * root to bind. bind searches each id under that root in a fixed order and throws on the first
 * absent one. A returned object therefore always has all fields non-null. The two RecyclerView
 * fields are separate views found by separate ids.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilin.client.R;

/**
 * Holds the views of activity_visithistory_screen: the member's visits over a period.
 */
public final class ActivityVisithistoryScreenBinding implements ViewBinding {
  /**
   * Handed out by getRoot. It is the same view passed into bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final LinearLayout visitHistoryLayout;

  @NonNull
  public final RecyclerView periodsRecyclerView;

  @NonNull
  public final RecyclerView recyclerViewVisitHistory;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView blockImageLoader;

  /**
   * Private, and called only from bind after each of the seven views was found.
   */
  private ActivityVisithistoryScreenBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull LinearLayout visitHistoryLayout, @NonNull RecyclerView periodsRecyclerView, @NonNull RecyclerView recyclerViewVisitHistory, @NonNull ProgressBar progressBar, @NonNull ImageView blockImageLoader) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.visitHistoryLayout = visitHistoryLayout;
    this.periodsRecyclerView = periodsRecyclerView;
    this.recyclerViewVisitHistory = recyclerViewVisitHistory;
    this.progressBar = progressBar;
    this.blockImageLoader = blockImageLoader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching. The caller must attach getRoot and accept layout params
   * that no container supplied.
   */
  @NonNull
  public static ActivityVisithistoryScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisithistoryScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_visithistory_screen, parent, false);
    // When parent was given, the inflater has already set the root's layout params from it, so
    // addView keeps them.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind always receives the new root, never parent, because the inflater was told not to
    // attach.
    return bind(root);
  }

  @NonNull
  public static ActivityVisithistoryScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // The return at the end of this block is the only success path. Every break falls through to
    // the throw with id naming the failed lookup.
    missingId: {
      id = R.id.toolbar;
      // Lookups go from toolbar to blockImageLoader, and a null stops the sequence. So if both
      // RecyclerViews were absent, only periodsRecyclerView would be named.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.visitHistoryLayout;
      LinearLayout visitHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitHistoryLayout == null) {
        break missingId;
      }

      id = R.id.periodsRecyclerView;
      RecyclerView periodsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (periodsRecyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewVisitHistory;
      RecyclerView recyclerViewVisitHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewVisitHistory == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.blockImageLoader;
      ImageView blockImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (blockImageLoader == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all lookups succeed. A differently typed root
      // throws ClassCastException here.
      return new ActivityVisithistoryScreenBinding((RelativeLayout) rootView, toolbar, toolbarTitle, visitHistoryLayout, periodsRecyclerView, recyclerViewVisitHistory, progressBar, blockImageLoader);
    }
    // Produces the package:type/name form of id, for example ending in id/toolbarTitle, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
