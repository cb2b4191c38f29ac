/*
 * Wraps one inflated multiple_booking_row tree. inflate builds it from the layout and hands it to
 * bind, which finds the session layout, the check box and the date text by id and constructs the
 * binding. A binding exists only when all three views are found; otherwise bind throws before any
 * instance is made.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * View binding for the multiple_booking_row layout: one date of a session series with a tick box.
 */
public final class MultipleBookingRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bookingSessionLayout;

  @NonNull
  public final CheckBox sessionCheckBox;

  @NonNull
  public final TextView sessionDate;

  private MultipleBookingRowBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout bookingSessionLayout, @NonNull CheckBox sessionCheckBox, @NonNull TextView sessionDate) {
    this.rootView = rootView;
    this.bookingSessionLayout = bookingSessionLayout;
    this.sessionCheckBox = sessionCheckBox;
    this.sessionDate = sessionDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleBookingRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleBookingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the next step, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.multiple_booking_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleBookingRowBinding bind(@NonNull View rootView) {
    // Holds the id being searched for; after a break, it names the view that was missing.
    int id;
    // The first failed lookup leaves the block at once, so later views are never searched and only
    // one id is reported.
    missingId: {
      id = R.id.bookingSessionLayout;
      RelativeLayout bookingSessionLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingSessionLayout == null) {
        break missingId;
      }

      id = R.id.sessionCheckBox;
      CheckBox sessionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (sessionCheckBox == null) {
        break missingId;
      }

      id = R.id.sessionDate;
      TextView sessionDate = ViewBindings.findChildViewById(rootView, id);
      if (sessionDate == null) {
        break missingId;
      }

      // The cast runs only after all three lookups pass; a root that is not a LinearLayout then
      // throws ClassCastException.
      return new MultipleBookingRowBinding((LinearLayout) rootView, bookingSessionLayout, sessionCheckBox, sessionDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
