/*
 * Wraps one slot_row, whose only child it exposes is the btnSlots Button, so the button's text and
 * clicks can be set directly. Both inflate overloads hand the new tree to bind. bind either
 * returns the wrapper or throws naming btnSlots.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilin.client.R;

/**
 * View binding for the slot_row layout: one free start time of a private session, a button.
 */
public final class SlotRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSlots;

  /**
   * Private; bind is the only caller and passes a button it has already found.
   */
  private SlotRowBinding(@NonNull LinearLayout rootView, @NonNull Button btnSlots) {
    this.rootView = rootView;
    this.btnSlots = btnSlots;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlotRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlotRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. The add below is separate, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.slot_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlotRowBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.btnSlots;
      Button btnSlots = ViewBindings.findChildViewById(rootView, id);
      if (btnSlots == null) {
        break missingId;
      }

      // Runs only after btnSlots was found. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new SlotRowBinding((LinearLayout) rootView, btnSlots);
    }
    // id can only be R.id.btnSlots here, giving a message ending in a name of the form
    // package:id/btnSlots.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
