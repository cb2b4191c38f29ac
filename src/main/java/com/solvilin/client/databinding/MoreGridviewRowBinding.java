/*
 * Wraps one inflated more_gridview_row tree. inflate builds the view from the layout, and bind
 * finds the icon and name and constructs the binding. The root LinearLayout is used both as
 * rootView and as rowLayout, so click or layout changes made on rowLayout act on the whole box
 * that getRoot returns.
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
 * Holds the views of more_gridview_row, one box of the More tab's grid (its icon and name); the root is the box itself.
 */
public final class MoreGridviewRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView Image;

  @NonNull
  public final TextView name;

  /**
   * This is the same object as getRoot; bind never looks it up by id.
   */
  @NonNull
  public final LinearLayout rowLayout;

  private MoreGridviewRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView Image, @NonNull TextView name, @NonNull LinearLayout rowLayout) {
    this.rootView = rootView;
    this.Image = Image;
    this.name = name;
    this.rowLayout = rowLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreGridviewRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the box without a parent; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreGridviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.more_gridview_row, parent, false);
    if (attachToParent) {
      // The box is attached before bind, so if bind then throws, it stays in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreGridviewRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.Image;
      ImageView Image = ViewBindings.findChildViewById(rootView, id);
      if (Image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Image is checked before name, so with both missing, the message names Image. The root is
      // cast for both rootView and rowLayout, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new MoreGridviewRowBinding((LinearLayout) rootView, Image, name, (LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
