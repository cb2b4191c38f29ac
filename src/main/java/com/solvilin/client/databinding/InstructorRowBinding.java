/*
 * Binds instructor_row, which holds an instructor picture and a circle with a short-name TextView,
 * alongside the full name. The binding only exposes these views; choosing between picture and
 * circle is left to the code that fills the row. inflate routes into bind, and bind returns only
 * when all five children exist below the root.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * View binding for the instructor_row layout: one instructor of a session: picture (or initial in a circle) and name.
 */
public final class InstructorRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout instructorRowLayout;

  @NonNull
  public final ImageView instructorImage;

  /**
   * Bound separately from instructorShortName, so the container and the text inside it can be
   * handled independently.
   */
  @NonNull
  public final RelativeLayout circleLayout;

  @NonNull
  public final TextView instructorShortName;

  @NonNull
  public final TextView instructorName;

  private InstructorRowBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout instructorRowLayout, @NonNull ImageView instructorImage, @NonNull RelativeLayout circleLayout, @NonNull TextView instructorShortName, @NonNull TextView instructorName) {
    this.rootView = rootView;
    this.instructorRowLayout = instructorRowLayout;
    this.instructorImage = instructorImage;
    this.circleLayout = circleLayout;
    this.instructorShortName = instructorShortName;
    this.instructorName = instructorName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructorRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstructorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. addView below then
    // attaches the view; a null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.instructor_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstructorRowBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up. Its last value names the missing view when the
    // block is left early.
    int id;
    missingId: {
      id = R.id.instructorRowLayout;
      RelativeLayout instructorRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (instructorRowLayout == null) {
        break missingId;
      }

      id = R.id.instructorImage;
      ImageView instructorImage = ViewBindings.findChildViewById(rootView, id);
      if (instructorImage == null) {
        break missingId;
      }

      id = R.id.circleLayout;
      RelativeLayout circleLayout = ViewBindings.findChildViewById(rootView, id);
      if (circleLayout == null) {
        break missingId;
      }

      id = R.id.instructorShortName;
      TextView instructorShortName = ViewBindings.findChildViewById(rootView, id);
      if (instructorShortName == null) {
        break missingId;
      }

      id = R.id.instructorName;
      TextView instructorName = ViewBindings.findChildViewById(rootView, id);
      if (instructorName == null) {
        break missingId;
      }

      // Five lookups run in field order. Example: if circleLayout is missing, instructorRowLayout
      // and instructorImage pass, id is R.id.circleLayout at the break, and instructorShortName
      // and instructorName are never searched.
      return new InstructorRowBinding((LinearLayout) rootView, instructorRowLayout, instructorImage, circleLayout, instructorShortName, instructorName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
