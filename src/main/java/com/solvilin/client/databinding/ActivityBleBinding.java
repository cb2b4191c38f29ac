/*
 * Looks up six views of one inflated layout by id and hands them back as one object with a
 * LinearLayout root: three buttons, two status labels and a toolbar. Callers either use an inflate
 * method, which builds the view tree and then calls bind, or pass an existing root straight to
 * bind. Nothing is cached, so each call makes a new binding over the tree it was given.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of the activity_ble layout (the bike sensor screen), found once by id. Every
 * field is set only through bind, which refuses to build the object unless all of them were found.
 */
public final class ActivityBleBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns this same instance on every call.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonHeartRate;

  @NonNull
  public final Button buttonPowerMeter;

  @NonNull
  public final Button buttonStartRide;

  @NonNull
  public final TextView textViewHeartRateStatus;

  @NonNull
  public final TextView textViewPowerMeterStatus;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so an instance exists only after bind has found every view; this is what lets each
   * parameter be NonNull.
   */
  private ActivityBleBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonHeartRate,
      @NonNull Button buttonPowerMeter,
      @NonNull Button buttonStartRide,
      @NonNull TextView textViewHeartRateStatus,
      @NonNull TextView textViewPowerMeterStatus,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonHeartRate = buttonHeartRate;
    this.buttonPowerMeter = buttonPowerMeter;
    this.buttonStartRide = buttonStartRide;
    this.textViewHeartRateStatus = textViewHeartRateStatus;
    this.textViewPowerMeterStatus = textViewPowerMeterStatus;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout attributes take effect only once the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ActivityBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false: a given parent only supplies the root's layout params, and
    // any attaching is done on the next lines.
    View root = inflater.inflate(R.layout.activity_ble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from activity_ble. The root must be a LinearLayout, and every listed
   * id must be present somewhere under it.
   */
  @NonNull
  public static ActivityBleBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // Views are searched for in a fixed order, and the first one not found ends the search. If
    // both status labels were absent, only textViewHeartRateStatus would be reported.
    missingId: {
      id = R.id.buttonHeartRate;
      Button buttonHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (buttonHeartRate == null) {
        break missingId;
      }

      id = R.id.buttonPowerMeter;
      Button buttonPowerMeter = ViewBindings.findChildViewById(rootView, id);
      if (buttonPowerMeter == null) {
        break missingId;
      }

      id = R.id.buttonStartRide;
      Button buttonStartRide = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartRide == null) {
        break missingId;
      }

      id = R.id.textViewHeartRateStatus;
      TextView textViewHeartRateStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeartRateStatus == null) {
        break missingId;
      }

      id = R.id.textViewPowerMeterStatus;
      TextView textViewPowerMeterStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewPowerMeterStatus == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast then requires the root itself to be
      // a LinearLayout; otherwise it throws ClassCastException instead of the missing view
      // message.
      return new ActivityBleBinding((LinearLayout) rootView, buttonHeartRate, buttonPowerMeter, buttonStartRide, textViewHeartRateStatus, textViewPowerMeterStatus, toolbar);
    }
    // Runs only after a break, with id still holding the failed lookup. getResourceName gives the
    // package:type/entry form, such as com.solvilin.client:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
