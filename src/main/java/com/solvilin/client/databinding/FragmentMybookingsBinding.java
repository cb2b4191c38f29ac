/*
 * Binds the views of the fragment_mybookings layout to typed non-null fields, including one child
 * view that is wrapped in its own NointernetAndNodataLayoutBinding. Both inflate methods finish by
 * calling bind. bind finds every required child of the root in alphabetical order of field names
 * and constructs the binding only if all are present. The nested binding is built as soon as its
 * container view is found, so any exception from it surfaces before the later lookups run. Apart
 * from the root returned by getRoot, instances hold only these final references.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Created only through bind, since the constructor is private, so the fields always refer to views
 * under one root.
 */
public final class FragmentMybookingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout allBookingLayout;

  @NonNull
  public final TextView allBookingTextView;

  @NonNull
  public final LinearLayout bookedABuddyLayout;

  @NonNull
  public final TextView bookedABuddyTextView;

  @NonNull
  public final LinearLayout bookingHistoryLayout;

  @NonNull
  public final SwipeRefreshLayout itemsSwipeToRefresh;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView myBookings;

  @NonNull
  public final LinearLayout myBookingsLayout;

  @NonNull
  public final TextView myBookingsTextView;

  /**
   * Holds a binding object rather than a view: bind finds the container under
   * noInternet_noData_layout and passes it to that class's own bind, so its inner views are
   * reached through this field.
   */
  @NonNull
  public final NointernetAndNodataLayoutBinding noInternetNoDataLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewMyBookings;

  @NonNull
  public final LinearLayout tabsInnerLayout;

  @NonNull
  public final LinearLayout tabsLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the references unchanged; the nested binding arrives already built.
   */
  private FragmentMybookingsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout allBookingLayout, @NonNull TextView allBookingTextView,
      @NonNull LinearLayout bookedABuddyLayout, @NonNull TextView bookedABuddyTextView,
      @NonNull LinearLayout bookingHistoryLayout, @NonNull SwipeRefreshLayout itemsSwipeToRefresh,
      @NonNull RelativeLayout mainLayout, @NonNull TextView myBookings,
      @NonNull LinearLayout myBookingsLayout, @NonNull TextView myBookingsTextView,
      @NonNull NointernetAndNodataLayoutBinding noInternetNoDataLayout,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewMyBookings,
      @NonNull LinearLayout tabsInnerLayout, @NonNull LinearLayout tabsLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.allBookingLayout = allBookingLayout;
    this.allBookingTextView = allBookingTextView;
    this.bookedABuddyLayout = bookedABuddyLayout;
    this.bookedABuddyTextView = bookedABuddyTextView;
    this.bookingHistoryLayout = bookingHistoryLayout;
    this.itemsSwipeToRefresh = itemsSwipeToRefresh;
    this.mainLayout = mainLayout;
    this.myBookings = myBookings;
    this.myBookingsLayout = myBookingsLayout;
    this.myBookingsTextView = myBookingsTextView;
    this.noInternetNoDataLayout = noInternetNoDataLayout;
    this.progressBar = progressBar;
    this.recyclerViewMyBookings = recyclerViewMyBookings;
    this.tabsInnerLayout = tabsInnerLayout;
    this.tabsLayout = tabsLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static FragmentMybookingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMybookingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot keeps the inflated layout as the return value; a non-null
    // parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.fragment_mybookings, parent, false);
    // Manual attach; parent must be non-null when attachToParent is true, or this line throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a complete binding or throws: a NullPointerException naming the first missing id, a
   * ClassCastException when a view or the root has an unexpected class, or whatever the nested
   * binding's bind throws.
   */
  @NonNull
  public static FragmentMybookingsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.allBookingLayout;
      LinearLayout allBookingLayout = ViewBindings.findChildViewById(rootView, id);
      if (allBookingLayout == null) {
        break missingId;
      }

      id = R.id.allBookingTextView;
      TextView allBookingTextView = ViewBindings.findChildViewById(rootView, id);
      if (allBookingTextView == null) {
        break missingId;
      }

      id = R.id.bookedABuddyLayout;
      LinearLayout bookedABuddyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookedABuddyLayout == null) {
        break missingId;
      }

      id = R.id.bookedABuddyTextView;
      TextView bookedABuddyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookedABuddyTextView == null) {
        break missingId;
      }

      id = R.id.bookingHistoryLayout;
      LinearLayout bookingHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingHistoryLayout == null) {
        break missingId;
      }

      // Example: if itemsSwipeToRefresh and progressBar are both absent, the break here leaves id
      // at R.id.itemsSwipeToRefresh and progressBar is never looked up, so only the first one is
      // reported.
      id = R.id.itemsSwipeToRefresh;
      SwipeRefreshLayout itemsSwipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (itemsSwipeToRefresh == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.myBookings;
      TextView myBookings = ViewBindings.findChildViewById(rootView, id);
      if (myBookings == null) {
        break missingId;
      }

      id = R.id.myBookingsLayout;
      LinearLayout myBookingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (myBookingsLayout == null) {
        break missingId;
      }

      id = R.id.myBookingsTextView;
      TextView myBookingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (myBookingsTextView == null) {
        break missingId;
      }

      id = R.id.noInternet_noData_layout;
      // Kept as a plain View because only its presence is checked here; its contents are left to
      // the nested binding.
      View noInternetNoDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetNoDataLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, and any exception it throws leaves this method directly
      // instead of going through the missing-id message below.
      NointernetAndNodataLayoutBinding binding_noInternetNoDataLayout = NointernetAndNodataLayoutBinding.bind(noInternetNoDataLayout);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewMyBookings;
      RecyclerView recyclerViewMyBookings = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMyBookings == null) {
        break missingId;
      }

      id = R.id.tabsInnerLayout;
      LinearLayout tabsInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabsInnerLayout == null) {
        break missingId;
      }

      id = R.id.tabsLayout;
      LinearLayout tabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabsLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root's cast to RelativeLayout is checked only here, after all children were found.
      return new FragmentMybookingsBinding((RelativeLayout) rootView, allBookingLayout,
          allBookingTextView, bookedABuddyLayout, bookedABuddyTextView, bookingHistoryLayout,
          itemsSwipeToRefresh, mainLayout, myBookings, myBookingsLayout, myBookingsTextView,
          binding_noInternetNoDataLayout, progressBar, recyclerViewMyBookings, tabsInnerLayout,
          tabsLayout, toolbar);
    }
    // Turns the numeric id left by the break into a name such as package:id/progressBar for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
