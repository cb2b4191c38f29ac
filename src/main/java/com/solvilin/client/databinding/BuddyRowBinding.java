/*
 * Binds one buddy_row item to its root layout, an image and a name text. inflate creates the row
 * unattached and passes it to bind, which finds the image and name under the root and throws if
 * either is absent. The buddyRow field is the root itself, not a separate lookup.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import com.solvilin.client.R;

/**
 * Holds the views of buddy_row: one linked account to pick.
 */
public final class BuddyRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same object as rootView. bind passes the root for both, because findChildViewById
   * searches only the root's children and would never match the root itself.
   */
  @NonNull
  public final LinearLayout buddyRow;

  @NonNull
  public final ImageView buddyImage;

  @NonNull
  public final TextView buddyName;

  private BuddyRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buddyRow, @NonNull ImageView buddyImage, @NonNull TextView buddyName) {
    this.rootView = rootView;
    this.buddyRow = buddyRow;
    this.buddyImage = buddyImage;
    this.buddyName = buddyName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuddyRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Called without a parent, so the row gets no layout params until it is added, for example by
    // a list that places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuddyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.buddy_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuddyRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // A break leaves the block with id set to the failed lookup, so execution falls through to the
    // error lines.
    missingId: {
      id = R.id.buddyImage;
      ImageView buddyImage = ViewBindings.findChildViewById(rootView, id);
      if (buddyImage == null) {
        break missingId;
      }

      id = R.id.buddyName;
      TextView buddyName = ViewBindings.findChildViewById(rootView, id);
      if (buddyName == null) {
        break missingId;
      }

      // The root is cast twice, once for rootView and once for buddyRow. A root that is not a
      // LinearLayout fails here with ClassCastException.
      return new BuddyRowBinding((LinearLayout) rootView, (LinearLayout) rootView, buddyImage, buddyName);
    }
    // For example, if buddyImage is found but buddyName is not, id holds buddyName's value and the
    // message names it in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
