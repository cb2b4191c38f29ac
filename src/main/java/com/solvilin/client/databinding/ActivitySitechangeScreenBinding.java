/*
 * Binds the activity_sitechange_screen layout: a toolbar, a RecyclerView of sites, a bottom bar
 * with a next button, empty-data and no-internet layouts with a retry button, and a ProgressBar.
 * inflate always inflates without attaching, attaches itself if asked, and then calls bind. bind
 * checks eight ids in order and throws on the first one that is missing, so a built instance
 * always holds every view.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilin.client.R;

/**
 * Holds the views of activity_sitechange_screen: the site picker of a logged-in member.
 */
public final class ActivitySitechangeScreenBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, as the same RelativeLayout that bind was given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final RecyclerView recyclerViewSites;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final Button btnTryagain;

  /**
   * Unlike the field of the same name on the sign-up screen, this one is an actual ProgressBar.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so bind is the only way to obtain an instance, and it passes views only after
   * checking all of them for null.
   */
  private ActivitySitechangeScreenBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearLayout bottomLayout, @NonNull Button nextBtn, @NonNull RecyclerView recyclerViewSites, @NonNull LinearLayout noDataLayout, @NonNull LinearLayout noInternetLayout, @NonNull Button btnTryagain, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.bottomLayout = bottomLayout;
    this.nextBtn = nextBtn;
    this.recyclerViewSites = recyclerViewSites;
    this.noDataLayout = noDataLayout;
    this.noInternetLayout = noInternetLayout;
    this.btnTryagain = btnTryagain;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Gives callers the concrete RelativeLayout type rather than the plain View declared by
    // ViewBinding.
    return rootView;
  }

  @NonNull
  public static ActivitySitechangeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent while it is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySitechangeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sitechange_screen, parent, false);
    if (attachToParent) {
      // If bind throws afterwards, root stays added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySitechangeScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // Any break leaves the block and reaches the throw; the return inside is reached only when all
    // eight views exist.
    missingId: {
      // When more than one id is missing, only the first in this order is reported.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.recyclerViewSites;
      RecyclerView recyclerViewSites = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSites == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.btnTryagain;
      Button btnTryagain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryagain == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails on this cast with ClassCastException, and only
      // after all eight lookups have passed.
      return new ActivitySitechangeScreenBinding((RelativeLayout) rootView, toolbar, bottomLayout, nextBtn, recyclerViewSites, noDataLayout, noInternetLayout, btnTryagain, progressBar);
    }
    // id holds the failed lookup's id, which getResourceName turns into a readable name such as
    // com.solvilin.client:id/nextBtn.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, but the message names the layout id that could
    // not be found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
