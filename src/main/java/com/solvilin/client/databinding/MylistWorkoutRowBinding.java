/*
 * Wraps one inflated mylist_workout_row tree for a saved workout: an image, a time layout with its
 * date text, the name, the layoutJoinLiveBtn layout, verticalMore and a progress bar. inflate
 * builds the tree and passes it to bind, which looks up seven views by id in a fixed order and
 * hands them to the private constructor. Only bind creates instances, and it throws before
 * construction if any view is absent, so every field of a binding is set.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilin.client.R;

/**
 * Holds the views of the mylist_workout_row layout: a saved workout video in the member's list.
 */
public final class MylistWorkoutRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView workOutContentImage;

  @NonNull
  public final LinearLayout workOutTimeLayout;

  @NonNull
  public final TextView workOutDateTime;

  @NonNull
  public final TextView workOutArticleName;

  @NonNull
  public final RelativeLayout layoutJoinLiveBtn;

  @NonNull
  public final ImageView verticalMore;

  @NonNull
  public final ProgressBar simpleProgressBar;

  /**
   * Called only from bind, after all seven lookups succeeded; the fields are assigned once and
   * never replaced.
   */
  private MylistWorkoutRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView workOutContentImage,
      @NonNull LinearLayout workOutTimeLayout,
      @NonNull TextView workOutDateTime,
      @NonNull TextView workOutArticleName,
      @NonNull RelativeLayout layoutJoinLiveBtn,
      @NonNull ImageView verticalMore,
      @NonNull ProgressBar simpleProgressBar) {
    this.rootView = rootView;
    this.workOutContentImage = workOutContentImage;
    this.workOutTimeLayout = workOutTimeLayout;
    this.workOutDateTime = workOutDateTime;
    this.workOutArticleName = workOutArticleName;
    this.layoutJoinLiveBtn = layoutJoinLiveBtn;
    this.verticalMore = verticalMore;
    this.simpleProgressBar = simpleProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This is the view passed to bind, cast to RelativeLayout there.
    return rootView;
  }

  @NonNull
  public static MylistWorkoutRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static MylistWorkoutRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent, if any, only supplies layout params, and adding
    // is done below.
    View root = inflater.inflate(R.layout.mylist_workout_row, parent, false);
    if (attachToParent) {
      // This runs before bind, so a failed lookup still leaves the row attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from mylist_workout_row. The root must be a RelativeLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static MylistWorkoutRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      // Lookups go from top to bottom; with several views missing, the first one here is the one
      // the exception names.
      id = R.id.workOutContentImage;
      ImageView workOutContentImage = ViewBindings.findChildViewById(rootView, id);
      if (workOutContentImage == null) {
        break missingId;
      }

      id = R.id.workOutTimeLayout;
      LinearLayout workOutTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (workOutTimeLayout == null) {
        break missingId;
      }

      id = R.id.workOutDateTime;
      TextView workOutDateTime = ViewBindings.findChildViewById(rootView, id);
      if (workOutDateTime == null) {
        break missingId;
      }

      id = R.id.workOutArticleName;
      TextView workOutArticleName = ViewBindings.findChildViewById(rootView, id);
      if (workOutArticleName == null) {
        break missingId;
      }

      id = R.id.layoutJoinLiveBtn;
      RelativeLayout layoutJoinLiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutJoinLiveBtn == null) {
        break missingId;
      }

      id = R.id.verticalMore;
      ImageView verticalMore = ViewBindings.findChildViewById(rootView, id);
      if (verticalMore == null) {
        break missingId;
      }

      // The progress bar is looked up last, so it is reported only when every other view was
      // found.
      id = R.id.simpleProgressBar;
      ProgressBar simpleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (simpleProgressBar == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass; a root of another type throws
      // ClassCastException at this point.
      return new MylistWorkoutRowBinding((RelativeLayout) rootView, workOutContentImage, workOutTimeLayout, workOutDateTime, workOutArticleName, layoutJoinLiveBtn, verticalMore, simpleProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so no caller can hold a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
