/*
 * Binds layout_timeslot_row to typed fields. inflate builds the tree and passes its root to bind,
 * which finds the checked layout, the SmoothCheckBox and the time text by id, in that order. The
 * first missing id is reported by name in a NullPointerException, so a returned instance holds
 * three non-null views and the root cast to LinearLayout.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.refactor.library.SmoothCheckBox;
import com.solvilin.client.R;

/**
 * View binding for the layout_timeslot_row layout: one free time with a check box.
 */
public final class LayoutTimeslotRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout checkedLayout;

  /**
   * The generic lookup casts this on assignment, so a view of another class under this id throws
   * ClassCastException.
   */
  @NonNull
  public final SmoothCheckBox availableTimeCheckBox;

  @NonNull
  public final TextView availableTime;

  private LayoutTimeslotRowBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout checkedLayout, @NonNull SmoothCheckBox availableTimeCheckBox, @NonNull TextView availableTime) {
    this.rootView = rootView;
    this.checkedLayout = checkedLayout;
    this.availableTimeCheckBox = availableTimeCheckBox;
    this.availableTime = availableTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimeslotRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Layout params come from parent during inflation, and attaching happens separately.
   * attachToParent true with a null parent therefore fails at addView.
   */
  @NonNull
  public static LayoutTimeslotRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_timeslot_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimeslotRowBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the failing id is known after the break.
    int id;
    missingId: {
      id = R.id.checkedLayout;
      RelativeLayout checkedLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkedLayout == null) {
        break missingId;
      }

      id = R.id.availableTimeCheckBox;
      SmoothCheckBox availableTimeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (availableTimeCheckBox == null) {
        break missingId;
      }

      id = R.id.availableTime;
      TextView availableTime = ViewBindings.findChildViewById(rootView, id);
      if (availableTime == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three lookups succeed.
      return new LayoutTimeslotRowBinding((LinearLayout) rootView, checkedLayout, availableTimeCheckBox, availableTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
