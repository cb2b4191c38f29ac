/*
 * Binds one fragment_private tree to ten typed child views, resolved once so later code reads
 * fields instead of searching. Either inflate overload builds the tree and passes its root to
 * bind, which resolves every id in order and constructs the binding only when all ten are found;
 * otherwise it throws naming the first missing id. Both new-private buttons and both empty-state
 * layouts are required, so dropping any of them from the layout breaks every use of this class.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilin.client.R;

/**
 * View binding for the fragment_private layout: Explore's Private page, the member's booked privates by date, with a button to request a new one.
 */
public final class FragmentPrivateBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view to hand to a fragment or container, while the public
   * fields are only views found below it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dataLayout;

  @NonNull
  public final SwipeRefreshLayout itemsSwipeToRefresh;

  @NonNull
  public final RecyclerView recyclerViewMyPrivates;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final Button btnNoDataNewPrivate;

  @NonNull
  public final LinearLayout btnDataLayout;

  @NonNull
  public final Button btnDataNewPrivate;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only bind calls this, with every argument already checked non-null.
   */
  private FragmentPrivateBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout dataLayout, @NonNull SwipeRefreshLayout itemsSwipeToRefresh, @NonNull RecyclerView recyclerViewMyPrivates, @NonNull LinearLayout noDataLayout, @NonNull Button btnNoDataNewPrivate, @NonNull LinearLayout btnDataLayout, @NonNull Button btnDataNewPrivate, @NonNull LinearLayout noInternetLayout, @NonNull Button btnTryAgain, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.dataLayout = dataLayout;
    this.itemsSwipeToRefresh = itemsSwipeToRefresh;
    this.recyclerViewMyPrivates = recyclerViewMyPrivates;
    this.noDataLayout = noDataLayout;
    this.btnNoDataNewPrivate = btnNoDataNewPrivate;
    this.btnDataLayout = btnDataLayout;
    this.btnDataNewPrivate = btnDataNewPrivate;
    this.noInternetLayout = noInternetLayout;
    this.btnTryAgain = btnTryAgain;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is given parent only for layout parameters and never attaches; the explicit
   * addView below is the one place the tree joins parent, and it runs before bind.
   */
  @NonNull
  public static FragmentPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateBinding bind(@NonNull View rootView) {
    // No initializer is needed: every path that leaves the block by break has just assigned id.
    int id;
    // A lookup that finds nothing breaks to the code after the block; reaching the end of the
    // block means all ten views exist.
    missingId: {
      id = R.id.dataLayout;
      // The search covers the views below rootView, not rootView itself, so dataLayout must be a
      // descendant; the typed assignment also fails with ClassCastException if the view at this id
      // is not a RelativeLayout.
      RelativeLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.itemsSwipeToRefresh;
      SwipeRefreshLayout itemsSwipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (itemsSwipeToRefresh == null) {
        break missingId;
      }

      id = R.id.recyclerViewMyPrivates;
      RecyclerView recyclerViewMyPrivates = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMyPrivates == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.btnNoDataNewPrivate;
      Button btnNoDataNewPrivate = ViewBindings.findChildViewById(rootView, id);
      if (btnNoDataNewPrivate == null) {
        break missingId;
      }

      id = R.id.btnDataLayout;
      LinearLayout btnDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnDataLayout == null) {
        break missingId;
      }

      // btnDataNewPrivate is looked up after btnNoDataNewPrivate, so if both are missing only
      // R.id.btnNoDataNewPrivate appears in the error.
      id = R.id.btnDataNewPrivate;
      Button btnDataNewPrivate = ViewBindings.findChildViewById(rootView, id);
      if (btnDataNewPrivate == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentPrivateBinding((RelativeLayout) rootView, dataLayout, itemsSwipeToRefresh, recyclerViewMyPrivates, noDataLayout, btnNoDataNewPrivate, btnDataLayout, btnDataNewPrivate, noInternetLayout, btnTryAgain, progressBar);
    }
    // For example, a layout lacking btnTryAgain gets past eight lookups, breaks on the ninth with
    // id equal to R.id.btnTryAgain, and the message ends in id/btnTryAgain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
