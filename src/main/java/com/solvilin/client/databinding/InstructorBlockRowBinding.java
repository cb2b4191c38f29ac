/*
 * Binds instructor_block_row: a RelativeLayout container holding an instructor image and name.
 * inflate creates the tree without attaching it, attaches it afterwards if asked, and hands it to
 * bind. bind resolves the three children in order and throws naming the first one missing, so a
 * constructed binding never holds a null view.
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
 * View binding for the instructor_block_row layout: one coach of a Block video: picture and name.
 */
public final class InstructorBlockRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout instructorBlockRowLayout;

  @NonNull
  public final ImageView instructorImage;

  @NonNull
  public final TextView instructorName;

  private InstructorBlockRowBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout instructorBlockRowLayout, @NonNull ImageView instructorImage, @NonNull TextView instructorName) {
    this.rootView = rootView;
    this.instructorBlockRowLayout = instructorBlockRowLayout;
    this.instructorImage = instructorImage;
    this.instructorName = instructorName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructorBlockRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstructorBlockRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflation only borrows the parent's layout params. The
    // explicit addView below does the attaching, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.instructor_block_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstructorBlockRowBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so after a break out of the block it names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.instructorBlockRowLayout;
      RelativeLayout instructorBlockRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (instructorBlockRowLayout == null) {
        break missingId;
      }

      id = R.id.instructorImage;
      ImageView instructorImage = ViewBindings.findChildViewById(rootView, id);
      if (instructorImage == null) {
        break missingId;
      }

      id = R.id.instructorName;
      TextView instructorName = ViewBindings.findChildViewById(rootView, id);
      if (instructorName == null) {
        break missingId;
      }

      return new InstructorBlockRowBinding((LinearLayout) rootView, instructorBlockRowLayout, instructorImage, instructorName);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:id/name
    // string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
