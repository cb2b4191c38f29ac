/*
 * Binds the six views of activity_stats to typed final fields, so callers never call findViewById.
 * inflate creates the tree and may attach it to a parent, then always hands the new root to bind.
 * bind resolves every id, throws on the first one it cannot find, and otherwise returns an object
 * whose public fields are all non-null and all live in the tree held by rootView.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Holds the views of activity_stats: the member's stats: the counts and the attendances of the last twelve months.
 */
public final class ActivityStatsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView lifetimeValue;

  @NonNull
  public final TextView last30Value;

  @NonNull
  public final TextView weeklyValue;

  @NonNull
  public final RecyclerView recyclerViewStatsHistory;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, and reached only from bind after all six lookups returned non-null.
   */
  private ActivityStatsBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView lifetimeValue, @NonNull TextView last30Value, @NonNull TextView weeklyValue, @NonNull RecyclerView recyclerViewStatsHistory, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.lifetimeValue = lifetimeValue;
    this.last30Value = last30Value;
    this.weeklyValue = weeklyValue;
    this.recyclerViewStatsHistory = recyclerViewStatsHistory;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent. The root is left detached and without container layout params, so the caller
   * attaches getRoot itself.
   */
  @NonNull
  public static ActivityStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_stats, parent, false);
    // At this point the root already carries layout params that the inflater generated from
    // parent, so addView places it as the layout intends.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only from root, so its result is the same whether or not root was attached
    // above.
    return bind(root);
  }

  @NonNull
  public static ActivityStatsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // Normal completion is the return at the block's end. Any break jumps past it to the throw,
    // with id set to the view that failed.
    missingId: {
      id = R.id.toolbar;
      // Lookups run from toolbar down to progressBar. The first null stops the rest, so only that
      // one id is named even if others are also absent.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.lifetimeValue;
      TextView lifetimeValue = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeValue == null) {
        break missingId;
      }

      id = R.id.last30Value;
      TextView last30Value = ViewBindings.findChildViewById(rootView, id);
      if (last30Value == null) {
        break missingId;
      }

      id = R.id.weeklyValue;
      TextView weeklyValue = ViewBindings.findChildViewById(rootView, id);
      if (weeklyValue == null) {
        break missingId;
      }

      id = R.id.recyclerViewStatsHistory;
      RecyclerView recyclerViewStatsHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStatsHistory == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The RelativeLayout cast is applied only after every lookup succeeded. A root of another
      // type throws ClassCastException here.
      return new ActivityStatsBinding((RelativeLayout) rootView, toolbar, lifetimeValue, last30Value, weeklyValue, recyclerViewStatsHistory, progressBar);
    }
    // Converts the numeric id into its package:type/name form, so the message names the view, for
    // example ending in id/weeklyValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
