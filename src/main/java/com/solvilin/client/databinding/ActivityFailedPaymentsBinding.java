/*
 * Binds activity_failed_payments, a RelativeLayout root holding the toolbar and the
 * recyclerViewFailedPayments list. inflate builds the tree and forwards it to bind, which checks
 * both ids in order, and the private constructor stores the results, so getRoot and the two fields
 * are never null.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilin.client.R;

/**
 * Holds the views of activity_failed_payments: the member's failed payments.
 */
public final class ActivityFailedPaymentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only the list view is bound; this class gives it no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerViewFailedPayments;

  private ActivityFailedPaymentsBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull RecyclerView recyclerViewFailedPayments) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerViewFailedPayments = recyclerViewFailedPayments;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFailedPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root comes back detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFailedPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_failed_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFailedPaymentsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // toolbar is checked before the list; if both are missing, only toolbar is named in the
    // exception.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.recyclerViewFailedPayments;
      RecyclerView recyclerViewFailedPayments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFailedPayments == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after both lookups, so a wrong root type is reported as
      // ClassCastException, not as a missing view.
      return new ActivityFailedPaymentsBinding((RelativeLayout) rootView, toolbar, recyclerViewFailedPayments);
    }
    // For example, a missing list yields a message ending in id/recyclerViewFailedPayments.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
