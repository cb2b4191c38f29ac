/*
 * Binds activity_sites_screen: a toolbar with a separate title TextView, a RecyclerView of sites,
 * a bottom layout with a next button, a no-data layout and a ProgressBar. Callers use inflate or
 * bind, and inflate always goes on to bind. bind checks seven ids in alphabetical order and either
 * returns a binding in which every field is set or throws naming the first missing id.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of activity_sites_screen, the sign-up site picker.
 */
public final class ActivitySitesScreenBinding implements ViewBinding {
  /**
   * Not public; getRoot is the only way to reach it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewSites;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the toolbar title TextView, which this layout exposes separately from the Toolbar,
   * unlike the site-change screen.
   */
  @NonNull
  public final TextView toolbarTitle;

  /**
   * Only bind calls this, so every field is non-null from construction on.
   */
  private ActivitySitesScreenBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout
      bottomLayout, @NonNull Button nextBtn, @NonNull LinearLayout noDataLayout, @NonNull
      ProgressBar progressBar, @NonNull RecyclerView recyclerViewSites, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.nextBtn = nextBtn;
    this.noDataLayout = noDataLayout;
    this.progressBar = progressBar;
    this.recyclerViewSites = recyclerViewSites;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind received, typed as such.
    return rootView;
  }

  @NonNull
  public static ActivitySitesScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySitesScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sites_screen, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so a bind failure leaves root in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySitesScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and reaches the throw; only a full set of seven
    // views gets past it.
    missingId: {
      // If several ids are missing, only the first one in this order is named.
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

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewSites;
      RecyclerView recyclerViewSites = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSites == null) {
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

      // The RelativeLayout cast runs only after all lookups pass, so a root of another class fails
      // here with ClassCastException.
      return new ActivitySitesScreenBinding((RelativeLayout) rootView, bottomLayout, nextBtn,
          noDataLayout, progressBar, recyclerViewSites, toolbar, toolbarTitle);
    }
    // id is the lookup that failed; for a missing toolbarTitle this gives
    // com.solvilin.client:id/toolbarTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
