/*
 * Gives the multiple-booking screen typed references to ten views of activity_multiple_booking.
 * inflate builds the tree and passes it to bind. bind searches under the root for each id in the
 * order the fields are declared and builds the binding only when every one is found; otherwise it
 * throws with the name of the first absent id. The object holds nothing beyond these final
 * references, which keep pointing at the views found at bind time.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
 * View binding for the activity_multiple_booking layout: Book several dates of a session series: the session, the dates to tick, continue.
 */
public final class ActivityMultipleBookingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView profile;

  /**
   * Declared as LinearLayout, so the element with the progressBar id in this layout must be a
   * LinearLayout, or bind fails on the cast.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final TextView dateRange;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final RecyclerView rvSessionsList;

  /**
   * Typed as plain View, so any element with the id view satisfies the lookup.
   */
  @NonNull
  public final View view;

  @NonNull
  public final Button btContinueButton;

  private ActivityMultipleBookingBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView profile, @NonNull LinearLayout progressBar, @NonNull LinearLayout mainLayout, @NonNull TextView fullName, @NonNull TextView dateRange, @NonNull TextView locationName, @NonNull RecyclerView rvSessionsList, @NonNull View view, @NonNull Button btContinueButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.profile = profile;
    this.progressBar = progressBar;
    this.mainLayout = mainLayout;
    this.fullName = fullName;
    this.dateRange = dateRange;
    this.locationName = locationName;
    this.rvSessionsList = rvSessionsList;
    this.view = view;
    this.btContinueButton = btContinueButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultipleBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent: the root's layout_ attributes yield no LayoutParams until
    // it is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultipleBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the parent only supplies LayoutParams. The
    // adding happens below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_multiple_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultipleBookingBinding bind(@NonNull View rootView) {
    // Each step stores its id before searching, so after a break, id still names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.profile;
      TextView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // A view with this id that is not a LinearLayout throws ClassCastException at this
      // assignment, before the null check.
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.dateRange;
      TextView dateRange = ViewBindings.findChildViewById(rootView, id);
      if (dateRange == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.rvSessionsList;
      RecyclerView rvSessionsList = ViewBindings.findChildViewById(rootView, id);
      if (rvSessionsList == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.btContinueButton;
      Button btContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (btContinueButton == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new ActivityMultipleBookingBinding((RelativeLayout) rootView, toolbar, profile, progressBar, mainLayout, fullName, dateRange, locationName, rvSessionsList, view, btContinueButton);
    }
    // getResourceName gives the package:id/name form, so a missing dateRange yields a message
    // ending in :id/dateRange.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
