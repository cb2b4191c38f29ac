/*
 * Wraps one inflated fragment_home tree and exposes its twelve child views as typed fields, so
 * callers look each one up once instead of on every use. Control runs one way: either inflate
 * overload inflates the layout and hands the root to bind, and bind is the only caller of the
 * private constructor. bind checks every id in a fixed order and stops at the first one that is
 * absent, so a binding object only exists when every field holds a view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvilin.client.R;

/**
 * Holds the views of fragment_home: the Home tab: the member's header (name, check-in buttons, notifications), the site row, then the blocks list.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Private and typed as RelativeLayout; getRoot hands it out with that narrower type, which
   * ViewBinding permits as a covariant return.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final TextView accountHolderName;

  @NonNull
  public final ImageView notificationImage;

  @NonNull
  public final LinearLayout checkInLayout;

  @NonNull
  public final LinearLayout contactLessCheckInLayout;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView change;

  /**
   * Declared as plain View, so any kind of view under this id satisfies its lookup, while each
   * other field needs its own class or a subclass.
   */
  @NonNull
  public final View view;

  @NonNull
  public final SwipeRefreshLayout itemsSwipeToRefresh;

  @NonNull
  public final RecyclerView recyclerViewHome;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout toolbarLayout, @NonNull TextView accountHolderName, @NonNull ImageView notificationImage, @NonNull LinearLayout checkInLayout, @NonNull LinearLayout contactLessCheckInLayout, @NonNull LinearLayout locationLayout, @NonNull TextView locationName, @NonNull TextView change, @NonNull View view, @NonNull SwipeRefreshLayout itemsSwipeToRefresh, @NonNull RecyclerView recyclerViewHome, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.accountHolderName = accountHolderName;
    this.notificationImage = notificationImage;
    this.checkInLayout = checkInLayout;
    this.contactLessCheckInLayout = contactLessCheckInLayout;
    this.locationLayout = locationLayout;
    this.locationName = locationName;
    this.change = change;
    this.view = view;
    this.itemsSwipeToRefresh = itemsSwipeToRefresh;
    this.recyclerViewHome = recyclerViewHome;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has nothing to build LayoutParams from and the root's own
   * layout width and height attributes are dropped; a container that adds it later applies its own
   * defaults.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // The labelled block works as a forward jump: a failed lookup breaks out with id still set to
    // that lookup's id, and the block's only other exit is the return at its end.
    missingId: {
      id = R.id.toolbarLayout;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.accountHolderName;
      TextView accountHolderName = ViewBindings.findChildViewById(rootView, id);
      if (accountHolderName == null) {
        break missingId;
      }

      id = R.id.notificationImage;
      ImageView notificationImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationImage == null) {
        break missingId;
      }

      id = R.id.checkInLayout;
      LinearLayout checkInLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkInLayout == null) {
        break missingId;
      }

      id = R.id.contactLessCheckInLayout;
      LinearLayout contactLessCheckInLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLessCheckInLayout == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.change;
      TextView change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.itemsSwipeToRefresh;
      SwipeRefreshLayout itemsSwipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (itemsSwipeToRefresh == null) {
        break missingId;
      }

      id = R.id.recyclerViewHome;
      RecyclerView recyclerViewHome = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHome == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast of the root runs after all twelve lookups pass, so a root that is not a
      // RelativeLayout fails with ClassCastException here, not with the missing-view message.
      return new FragmentHomeBinding((RelativeLayout) rootView, toolbarLayout, accountHolderName, notificationImage, checkInLayout, contactLessCheckInLayout, locationLayout, locationName, change, view, itemsSwipeToRefresh, recyclerViewHome, progressBar);
    }
    // Only the first absent id in lookup order is named: if locationName and change were both
    // missing, six lookups succeed, the seventh breaks with id equal to R.id.locationName, and the
    // message ends in id/locationName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
