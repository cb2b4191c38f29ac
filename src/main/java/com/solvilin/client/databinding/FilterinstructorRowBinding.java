/*
 * Binds one instructor choice in a filter list: a LinearLayout root with an ImageView, a name
 * TextView and a CheckBox. Inflation and binding meet in bind. bind looks the three children up in
 * a fixed order and builds the binding only when all are present; otherwise it throws, naming the
 * first missing id. Instances carry no state beyond these view references.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of filterinstructor_row: one instructor to filter by.
 */
public final class FilterinstructorRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView instructorImageView;

  @NonNull
  public final TextView instructorName;

  /**
   * A plain CheckBox. bind attaches no listener and sets no checked state, so both stay as the
   * layout defines them until a caller changes them.
   */
  @NonNull
  public final CheckBox instructorCheckBox;

  /**
   * Private; reached only from bind once all three children have been found.
   */
  private FilterinstructorRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView instructorImageView,
      @NonNull TextView instructorName,
      @NonNull CheckBox instructorCheckBox) {
    this.rootView = rootView;
    this.instructorImageView = instructorImageView;
    this.instructorName = instructorName;
    this.instructorCheckBox = instructorCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterinstructorRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static FilterinstructorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filterinstructor_row, parent, false);
    if (attachToParent) {
      // Attaching is done here because the inflater returns the parent when it attaches, and bind
      // needs the row itself.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from filterinstructor_row. The root must be a LinearLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static FilterinstructorRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // Breaking out of this block signals a missing child, and the code after it runs only then. id
    // at that point is the id of the lookup that failed.
    missingId: {
      id = R.id.instructorImageView;
      ImageView instructorImageView = ViewBindings.findChildViewById(rootView, id);
      if (instructorImageView == null) {
        break missingId;
      }

      id = R.id.instructorName;
      TextView instructorName = ViewBindings.findChildViewById(rootView, id);
      if (instructorName == null) {
        break missingId;
      }

      id = R.id.instructorCheckBox;
      CheckBox instructorCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (instructorCheckBox == null) {
        break missingId;
      }

      // The LinearLayout cast runs after every lookup succeeds, so a different root type shows up
      // as a ClassCastException, not as a missing view.
      return new FilterinstructorRowBinding((LinearLayout) rootView, instructorImageView, instructorName, instructorCheckBox);
    }
    // If instructorName and instructorCheckBox are both absent, only instructorName is named,
    // since the second lookup ends the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
