/*
 * Wraps the inflated milestone dialog content so the code showing it can set the banner image,
 * title and description and hook the close button through typed fields. inflate creates the view
 * from dialog_milestone and passes it to bind. bind looks up the four child views in order and, if
 * one is absent, throws with the first missing id instead of returning a partly filled object.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import com.solvilin.client.R;

/**
 * Holds the views of dialog_milestone: a reached milestone.
 */
public final class DialogMilestoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView milestoneBanner;

  @NonNull
  public final TextView milestoneTitle;

  @NonNull
  public final TextView milestoneDescription;

  /**
   * No listener is attached here, so closing depends on whatever the holder registers on this
   * button.
   */
  @NonNull
  public final Button btnMilestoneClose;

  private DialogMilestoneBinding(@NonNull LinearLayout rootView, @NonNull ImageView milestoneBanner, @NonNull TextView milestoneTitle, @NonNull TextView milestoneDescription, @NonNull Button btnMilestoneClose) {
    this.rootView = rootView;
    this.milestoneBanner = milestoneBanner;
    this.milestoneTitle = milestoneTitle;
    this.milestoneDescription = milestoneDescription;
    this.btnMilestoneClose = btnMilestoneClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMilestoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMilestoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_milestone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMilestoneBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    missingId: {
      // The 0 given to id at declaration is never read, because every break follows the assignment
      // of a real id.
      id = R.id.milestoneBanner;
      ImageView milestoneBanner = ViewBindings.findChildViewById(rootView, id);
      if (milestoneBanner == null) {
        break missingId;
      }

      id = R.id.milestoneTitle;
      TextView milestoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (milestoneTitle == null) {
        break missingId;
      }

      id = R.id.milestoneDescription;
      TextView milestoneDescription = ViewBindings.findChildViewById(rootView, id);
      if (milestoneDescription == null) {
        break missingId;
      }

      id = R.id.btnMilestoneClose;
      // A view with this id but of another class fails with ClassCastException on this assignment,
      // not through the missing-id report.
      Button btnMilestoneClose = ViewBindings.findChildViewById(rootView, id);
      if (btnMilestoneClose == null) {
        break missingId;
      }

      // The root cast runs only after all four views are found, so a wrong root class shows up as
      // ClassCastException rather than as a missing id.
      return new DialogMilestoneBinding((LinearLayout) rootView, milestoneBanner, milestoneTitle, milestoneDescription, btnMilestoneClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
