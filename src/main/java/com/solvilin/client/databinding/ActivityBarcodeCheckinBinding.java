/*
 * View binding for the check-in barcode screen. inflate builds activity_barcode_checkin, and bind
 * finds the toolbar and the two text views. bind then returns a holder, or throws with the
 * resource name of the missing id. It only collects references, so writing the barcode and join
 * date text is left to the caller.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.Toolbar;

import com.solvilin.client.R;

/**
 * Holds the views of activity_barcode_checkin: the member's barcode to show at the desk.
 */
public final class ActivityBarcodeCheckinBinding implements ViewBinding {
  /**
   * A LinearLayout here, unlike the RelativeLayout roots of the other screens, so the cast in bind
   * must match this layout's actual root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Bound as a TextView, and the binding sets no text or font on it.
   */
  @NonNull
  public final TextView barcodeText;

  @NonNull
  public final TextView joinDateText;

  private ActivityBarcodeCheckinBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView barcodeText, @NonNull TextView joinDateText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.barcodeText = barcodeText;
    this.joinDateText = joinDateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarcodeCheckinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarcodeCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_barcode_checkin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarcodeCheckinBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.barcodeText;
      TextView barcodeText = ViewBindings.findChildViewById(rootView, id);
      if (barcodeText == null) {
        break missingId;
      }

      id = R.id.joinDateText;
      TextView joinDateText = ViewBindings.findChildViewById(rootView, id);
      if (joinDateText == null) {
        break missingId;
      }

      // The cast succeeds only because the layout's root is a LinearLayout. A different root type
      // throws a ClassCastException here, after all the lookups have passed.
      return new ActivityBarcodeCheckinBinding((LinearLayout) rootView, toolbar, barcodeText, joinDateText);
    }
    // Example: if joinDateText were removed from the layout, the first two lookups succeed, id
    // holds R.id.joinDateText, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
