/*
 * Ties the pending agreements screen's layout to its toolbar and its list of agreements. inflate
 * builds the view tree from the layout and hands it to bind. bind looks up both child views by id
 * and wraps them, or throws naming the first id it cannot find. bind casts the root to
 * RelativeLayout without checking it first.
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
 * Holds the views of activity_pending_agreements: the package agreements the member has to sign.
 */
public final class ActivityPendingAgreementsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView recyclerViewPendingAgreements;

  private ActivityPendingAgreementsBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull RecyclerView recyclerViewPendingAgreements) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerViewPendingAgreements = recyclerViewPendingAgreements;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPendingAgreementsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPendingAgreementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pending_agreements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPendingAgreementsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // If either lookup fails, the labeled block jumps past the constructor to the error below, and
    // id still holds the id of the missing view.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.recyclerViewPendingAgreements;
      RecyclerView recyclerViewPendingAgreements = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPendingAgreements == null) {
        break missingId;
      }

      return new ActivityPendingAgreementsBinding((RelativeLayout) rootView, toolbar, recyclerViewPendingAgreements);
    }
    // getResourceName gives the full name, such as com.solvilin.client:id/toolbar when the toolbar
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
