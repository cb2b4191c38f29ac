/*
 * Binds layout_evoltperiod_row to typed fields. inflate turns the resource into a view tree and
 * hands its root to bind, which finds the period layout and its text view by id before calling the
 * private constructor. A missing id ends the lookups and surfaces as a NullPointerException naming
 * it, so an instance always has both fields set.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import com.solvilin.client.R;

/**
 * Holds the views of layout_evoltperiod_row: one period of the Evolt results' period bar.
 */
public final class LayoutEvoltperiodRowBinding implements ViewBinding {
  /**
   * The FrameLayout at the top of the row; periodLayout is a separate view found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout periodLayout;

  @NonNull
  public final TextView periodTextView;

  private LayoutEvoltperiodRowBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout periodLayout, @NonNull TextView periodTextView) {
    this.rootView = rootView;
    this.periodLayout = periodLayout;
    this.periodTextView = periodTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEvoltperiodRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params. With attachToParent true it must not be null, since
   * addView is called on it directly.
   */
  @NonNull
  public static LayoutEvoltperiodRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_evoltperiod_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEvoltperiodRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    missingId: {
      id = R.id.periodLayout;
      LinearLayout periodLayout = ViewBindings.findChildViewById(rootView, id);
      if (periodLayout == null) {
        break missingId;
      }

      // Reached only when periodLayout was found, so if both views are missing the message names
      // periodLayout.
      id = R.id.periodTextView;
      TextView periodTextView = ViewBindings.findChildViewById(rootView, id);
      if (periodTextView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both lookups succeed.
      return new LayoutEvoltperiodRowBinding((FrameLayout) rootView, periodLayout, periodTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
