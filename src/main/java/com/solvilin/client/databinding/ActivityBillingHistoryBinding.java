/*
 * View binding for the billing history screen. inflate builds activity_billing_history, and bind
 * collects the toolbar and its title, two recycler views for periods and billing rows, the
 * wrapping layout, a progress bar and a loader image. Views of the included no-data block are not
 * fields here and need their own binding on the same root. The holder adds no behaviour, so
 * adapters and visibility are set by the caller.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of activity_billing_history. The included no-internet/no-data block is bound on its
 * own (NointernetAndNodataLayoutBinding.bind on this root).
 */
public final class ActivityBillingHistoryBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to it, and getRoot returns it with that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout billingHistoryLayout;

  @NonNull
  public final ImageView blockImageLoader;

  /**
   * Both RecyclerViews are bound as inflated, with any layout manager coming only from the XML;
   * their adapters are supplied by the caller.
   */
  @NonNull
  public final RecyclerView periodsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvBillingHistory;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityBillingHistoryBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout billingHistoryLayout, @NonNull ImageView blockImageLoader, @NonNull RecyclerView periodsRecyclerView, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvBillingHistory, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.billingHistoryLayout = billingHistoryLayout;
    this.blockImageLoader = blockImageLoader;
    this.periodsRecyclerView = periodsRecyclerView;
    this.progressBar = progressBar;
    this.rvBillingHistory = rvBillingHistory;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, the usual form for setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that root is the layout's own top view. When
    // attachToParent is true, parent must be non-null, because addView is then called on it
    // directly.
    View root = inflater.inflate(R.layout.activity_billing_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillingHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break jumps past the return to the error lines, carrying the id of the failed lookup.
    missingId: {
      id = R.id.billingHistoryLayout;
      LinearLayout billingHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingHistoryLayout == null) {
        break missingId;
      }

      id = R.id.blockImageLoader;
      // Null here, rather than an exception, when the layout has no view with this id under the
      // root.
      ImageView blockImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (blockImageLoader == null) {
        break missingId;
      }

      id = R.id.periodsRecyclerView;
      RecyclerView periodsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (periodsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvBillingHistory;
      RecyclerView rvBillingHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvBillingHistory == null) {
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

      // The two RecyclerView arguments share a type, so swapping periodsRecyclerView and
      // rvBillingHistory here would still compile and bind each list to the wrong view.
      return new ActivityBillingHistoryBinding((RelativeLayout) rootView, billingHistoryLayout, blockImageLoader, periodsRecyclerView, progressBar, rvBillingHistory, toolbar, toolbarTitle);
    }
    // getResourceName turns the int id into a readable name such as
    // com.solvilin.client:id/toolbarTitle, and id always comes from R.id here.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException tells the caller the inflated layout lacks a view that this binding
    // requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
