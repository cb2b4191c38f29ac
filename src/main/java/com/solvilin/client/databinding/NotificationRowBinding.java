/*
 * Binds one row layout whose root is a LinearLayout and exposes that root along with two text
 * views beneath it. inflate builds the tree and hands the root to bind. bind finds pushText and
 * then pushTime, and throws an exception naming the first missing id.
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


import com.solvilin.client.R;

/**
 * Holds the views of notification_row: one received notification.
 */
public final class NotificationRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView. bind never looks it up, because findChildViewById does not match
   * the root itself, so the cast root is passed for both parameters.
   */
  @NonNull
  public final LinearLayout notificationRow;

  @NonNull
  public final TextView pushText;

  @NonNull
  public final TextView pushTime;

  private NotificationRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout notificationRow, @NonNull TextView pushText, @NonNull TextView pushTime) {
    this.rootView = rootView;
    this.notificationRow = notificationRow;
    this.pushText = pushText;
    this.pushTime = pushTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.notification_row, parent, false);
    // Inflating with attachToRoot false returns the layout root rather than parent, which is what
    // bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // The initial zero in id never reaches getResourceName, because every break comes after an
    // assignment of a real R.id value.
    missingId: {
      id = R.id.pushText;
      TextView pushText = ViewBindings.findChildViewById(rootView, id);
      if (pushText == null) {
        break missingId;
      }

      id = R.id.pushTime;
      TextView pushTime = ViewBindings.findChildViewById(rootView, id);
      if (pushTime == null) {
        break missingId;
      }

      // The casts run only after both lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException, but a missing pushText or pushTime is reported first.
      return new NotificationRowBinding((LinearLayout) rootView, (LinearLayout) rootView, pushText, pushTime);
    }
    // Names the id that failed, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
