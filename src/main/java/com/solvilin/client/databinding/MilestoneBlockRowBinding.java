/*
 * Wraps one inflated milestone_block_row tree. inflate builds it from the layout and passes it to
 * bind, which finds the badge image and title and builds the binding. The root LinearLayout is
 * stored twice, as rootView and as milestoneRow, so getRoot and milestoneRow both give the same
 * view.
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
 * Holds the views of milestone_block_row: one milestone badge.
 */
public final class MilestoneBlockRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout milestoneRow;

  @NonNull
  public final ImageView milestoneImage;

  @NonNull
  public final TextView milestoneTitle;

  /**
   * Because rootView and milestoneRow are one object, a change made through either field shows on
   * the other.
   */
  private MilestoneBlockRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout milestoneRow, @NonNull ImageView milestoneImage, @NonNull TextView milestoneTitle) {
    this.rootView = rootView;
    this.milestoneRow = milestoneRow;
    this.milestoneImage = milestoneImage;
    this.milestoneTitle = milestoneTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MilestoneBlockRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MilestoneBlockRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.milestone_block_row, parent, false);
    if (attachToParent) {
      // The row is added to parent before bind runs, so a failed lookup still leaves it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MilestoneBlockRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    missingId: {
      id = R.id.milestoneImage;
      ImageView milestoneImage = ViewBindings.findChildViewById(rootView, id);
      if (milestoneImage == null) {
        break missingId;
      }

      id = R.id.milestoneTitle;
      TextView milestoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (milestoneTitle == null) {
        break missingId;
      }

      // milestoneRow is not looked up by id; the root is passed for it instead. Both casts fail
      // with ClassCastException if the root is not a LinearLayout.
      return new MilestoneBlockRowBinding((LinearLayout) rootView, (LinearLayout) rootView, milestoneImage, milestoneTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
