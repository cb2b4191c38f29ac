/*
 * Binds activity_evolt_results, under a RelativeLayout root, to its toolbar, an aboutUs text, a
 * filter image button and two lists, rvEvoltPeriods and rvEvoltResults. inflate produces the tree,
 * bind looks up the five ids in order and hands the views to the private constructor, and getRoot
 * returns the root typed as RelativeLayout.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
 * Holds the views of activity_evolt_results: the member's Evolt scans.
 */
public final class ActivityEvoltResultsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView aboutUs;

  /**
   * Only the lists themselves are bound; this class sets no adapter or layout manager on either.
   */
  @NonNull
  public final RecyclerView rvEvoltPeriods;

  @NonNull
  public final RecyclerView rvEvoltResults;

  @NonNull
  public final ImageButton filterButton;

  /**
   * rvEvoltPeriods and rvEvoltResults share a type, so only the argument order in bind keeps each
   * field on its own list.
   */
  private ActivityEvoltResultsBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView aboutUs, @NonNull RecyclerView rvEvoltPeriods, @NonNull RecyclerView rvEvoltResults, @NonNull ImageButton filterButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.aboutUs = aboutUs;
    this.rvEvoltPeriods = rvEvoltPeriods;
    this.rvEvoltResults = rvEvoltResults;
    this.filterButton = filterButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEvoltResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvoltResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_evolt_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEvoltResultsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // Searched in the order toolbar, aboutUs, rvEvoltPeriods, rvEvoltResults, filterButton; with
    // rvEvoltResults absent, the block exits holding R.id.rvEvoltResults, and filterButton is
    // never looked up.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.aboutUs;
      TextView aboutUs = ViewBindings.findChildViewById(rootView, id);
      if (aboutUs == null) {
        break missingId;
      }

      id = R.id.rvEvoltPeriods;
      RecyclerView rvEvoltPeriods = ViewBindings.findChildViewById(rootView, id);
      if (rvEvoltPeriods == null) {
        break missingId;
      }

      id = R.id.rvEvoltResults;
      RecyclerView rvEvoltResults = ViewBindings.findChildViewById(rootView, id);
      if (rvEvoltResults == null) {
        break missingId;
      }

      id = R.id.filterButton;
      ImageButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      // Reached only with all five views found; the RelativeLayout cast comes last, so a wrong
      // root type surfaces as ClassCastException.
      return new ActivityEvoltResultsBinding((RelativeLayout) rootView, toolbar, aboutUs, rvEvoltPeriods, rvEvoltResults, filterButton);
    }
    // The resource name, not the raw integer, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
