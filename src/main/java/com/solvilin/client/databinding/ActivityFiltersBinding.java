/*
 * Binds activity_filters, a RelativeLayout root, to ten views: a reset text, a trainers text, a
 * grid list for class times and a list for trainers, two LinearLayouts for the no-results and
 * no-connection states, the try-again and apply buttons, and a progress bar. inflate builds the
 * tree and calls bind, which searches each id in a fixed order. It builds the object only when all
 * ten are found, and otherwise throws with the first missing id. Nothing here shows or hides any
 * view, so their starting visibility is whatever the layout sets.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of activity_filters, the class filters: class times and instructors.
 */
public final class ActivityFiltersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView reSet;

  @NonNull
  public final RecyclerView recyclerViewGridClassTime;

  @NonNull
  public final TextView trainers;

  @NonNull
  public final RecyclerView recyclerViewTrainers;

  /**
   * Required by bind even when hidden: findChildViewById goes by id, not visibility, so a gone
   * layout still counts as present.
   */
  @NonNull
  public final LinearLayout recordNotFoundLayout;

  /**
   * Same rule as recordNotFoundLayout; a state layout can be hidden but not removed from the XML.
   */
  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final Button btnApplyFilters;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private; the run of same-typed parameters (two RecyclerView, two LinearLayout, two Button, two
   * TextView) means the call in bind must keep this exact order.
   */
  private ActivityFiltersBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull TextView reSet,
      @NonNull RecyclerView recyclerViewGridClassTime,
      @NonNull TextView trainers,
      @NonNull RecyclerView recyclerViewTrainers,
      @NonNull LinearLayout recordNotFoundLayout,
      @NonNull LinearLayout noInternetLayout,
      @NonNull Button btnTryAgain,
      @NonNull Button btnApplyFilters,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.reSet = reSet;
    this.recyclerViewGridClassTime = recyclerViewGridClassTime;
    this.trainers = trainers;
    this.recyclerViewTrainers = recyclerViewTrainers;
    this.recordNotFoundLayout = recordNotFoundLayout;
    this.noInternetLayout = noInternetLayout;
    this.btnTryAgain = btnTryAgain;
    this.btnApplyFilters = btnApplyFilters;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached: no parent, so there are no parent-derived layout params and no attach.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ActivityFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the attach below is the only place the view is added.
    View root = inflater.inflate(R.layout.activity_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from activity_filters. The root must be a RelativeLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static ActivityFiltersBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // Ten lookups run from toolbar to progressBar. With noInternetLayout and btnTryAgain both
    // absent, the block exits at noInternetLayout with id = R.id.noInternetLayout, and the last
    // three are never searched.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.reSet;
      TextView reSet = ViewBindings.findChildViewById(rootView, id);
      if (reSet == null) {
        break missingId;
      }

      id = R.id.recyclerViewGridClassTime;
      RecyclerView recyclerViewGridClassTime = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGridClassTime == null) {
        break missingId;
      }

      id = R.id.trainers;
      TextView trainers = ViewBindings.findChildViewById(rootView, id);
      if (trainers == null) {
        break missingId;
      }

      id = R.id.recyclerViewTrainers;
      RecyclerView recyclerViewTrainers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTrainers == null) {
        break missingId;
      }

      id = R.id.recordNotFoundLayout;
      LinearLayout recordNotFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordNotFoundLayout == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.btnApplyFilters;
      Button btnApplyFilters = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyFilters == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the RelativeLayout cast comes last, so a wrong
      // root type gives ClassCastException rather than the missing-view message.
      return new ActivityFiltersBinding((RelativeLayout) rootView, toolbar, reSet, recyclerViewGridClassTime, trainers, recyclerViewTrainers, recordNotFoundLayout, noInternetLayout, btnTryAgain, btnApplyFilters, progressBar);
    }
    // The message carries the full resource name, for example one ending in id/btnApplyFilters,
    // not the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
