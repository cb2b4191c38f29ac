/*
 * Binds the picture, name and container views of one coach_filter_row item, whose root is a
 * FrameLayout. inflate creates the tree, optionally adds it to a parent, and passes it to bind.
 * bind finds the three ids in order, throws on the first missing one, then casts the root and
 * builds the object. Every field is therefore non-null and fixed once construction returns.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;
import com.solvilin.client.view.widgets.CircleImageView;

/**
 * View binding for the coach_filter_row layout: one coach or athlete of the Block filter screen,
 * a rounded row with the picture and the name.
 */
public final class CoachFilterRowBinding implements ViewBinding {
  /**
   * The view that bind received, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView blockInstructorImage;

  @NonNull
  public final TextView blockInstructorName;

  @NonNull
  public final RelativeLayout coachLayout;

  /**
   * Private, so bind is the only way in and all three views are known to exist.
   */
  private CoachFilterRowBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView blockInstructorImage, @NonNull TextView blockInstructorName,
      @NonNull RelativeLayout coachLayout) {
    this.rootView = rootView;
    this.blockInstructorImage = blockInstructorImage;
    this.blockInstructorName = blockInstructorName;
    this.coachLayout = coachLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoachFilterRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static CoachFilterRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the row root, not the parent, comes back for bind; a non-null parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.coach_filter_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout, and the three ids must be found among its descendants.
   */
  @NonNull
  public static CoachFilterRowBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.blockInstructorImage;
      // The assignment casts to CircleImageView, so a different widget with this id throws
      // ClassCastException rather than being treated as missing.
      CircleImageView blockInstructorImage = ViewBindings.findChildViewById(rootView, id);
      if (blockInstructorImage == null) {
        break missingId;
      }

      id = R.id.blockInstructorName;
      TextView blockInstructorName = ViewBindings.findChildViewById(rootView, id);
      if (blockInstructorName == null) {
        break missingId;
      }

      id = R.id.coachLayout;
      RelativeLayout coachLayout = ViewBindings.findChildViewById(rootView, id);
      if (coachLayout == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all three lookups pass.
      return new CoachFilterRowBinding((FrameLayout) rootView, blockInstructorImage,
          blockInstructorName, coachLayout);
    }
    // Example: if coachLayout alone is absent, id holds R.id.coachLayout and the message ends with
    // id/coachLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
