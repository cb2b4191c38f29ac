/*
 * Binds one view_profile_row with a RelativeLayout root. The image and itemTextView children are
 * found by lookup, and the root is exposed both through getRoot and as mainLayout. bind runs the
 * two lookups in that order and throws naming the first missing id. Both inflate overloads use the
 * same bind.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of view_profile_row, one entry of the profile and settings lists: icon and name; the root is the tappable row.
 */
public final class ViewProfileRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView itemTextView;

  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * bind passes the same object as rootView and mainLayout, so the two fields always refer to one
   * view.
   */
  private ViewProfileRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image, @NonNull TextView itemTextView, @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.image = image;
    this.itemTextView = itemTextView;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfileRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_profile_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image;
      // image is looked up first, so a row missing both children reports only image.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.itemTextView;
      TextView itemTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemTextView == null) {
        break missingId;
      }

      // rootView is cast twice, once per parameter, and both casts target the same object. A root
      // that is not a RelativeLayout fails at the first cast with ClassCastException.
      return new ViewProfileRowBinding((RelativeLayout) rootView, image, itemTextView, (RelativeLayout) rootView);
    }
    // Example: if itemTextView is missing, id is left as R.id.itemTextView and the message ends
    // with a name of the form package:id/itemTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
