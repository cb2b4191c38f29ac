/*
 * Binds the views of one inflated layout to typed fields, so the activity can reach them without
 * repeated lookups. Creation goes through inflate, which inflates
 * R.layout.activity_private_review_booking and hands the root to bind, or through bind alone on a
 * root the caller already holds. bind looks each id up under that root in field order and builds
 * the object only when all fourteen views are found. The instance holds nothing but these final
 * references, and getRoot returns the same root that was bound.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilin.client.R;
import com.solvilin.client.view.widgets.CircleImageView;

/**
 * View binding for the activity_private_review_booking layout: the picked private session, instructor, date and time, and the button that books it.
 */
public final class ActivityPrivateReviewBookingBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root only through getRoot, which returns it typed as
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is final and never null, because the only constructor is private and bind
   * calls it only after each lookup has returned a view.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView sessionTypeName;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final LinearLayout privateProfileLayout;

  @NonNull
  public final CircleImageView instructorImage;

  @NonNull
  public final LinearLayout circleLayout;

  @NonNull
  public final TextView instructorShortName;

  @NonNull
  public final TextView instructorName;

  @NonNull
  public final TextView reviewBookingSelectedDateValue;

  @NonNull
  public final TextView reviewBookingSlotDurationValue;

  @NonNull
  public final Button btnConfirmAndBook;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Arguments are positional and many share the TextView or LinearLayout type, so their order must
   * match the call in bind exactly; a swap still compiles but points fields at the wrong views.
   */
  private ActivityPrivateReviewBookingBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull LinearLayout detailsLayout, @NonNull TextView sessionTypeName, @NonNull TextView locationName, @NonNull LinearLayout privateProfileLayout, @NonNull CircleImageView instructorImage, @NonNull LinearLayout circleLayout, @NonNull TextView instructorShortName, @NonNull TextView instructorName, @NonNull TextView reviewBookingSelectedDateValue, @NonNull TextView reviewBookingSlotDurationValue, @NonNull Button btnConfirmAndBook, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.detailsLayout = detailsLayout;
    this.sessionTypeName = sessionTypeName;
    this.locationName = locationName;
    this.privateProfileLayout = privateProfileLayout;
    this.instructorImage = instructorImage;
    this.circleLayout = circleLayout;
    this.instructorShortName = instructorShortName;
    this.instructorName = instructorName;
    this.reviewBookingSelectedDateValue = reviewBookingSelectedDateValue;
    this.reviewBookingSlotDurationValue = reviewBookingSlotDurationValue;
    this.btnConfirmAndBook = btnConfirmAndBook;
    this.progressBar = progressBar;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers such as setContentView
   * get the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has nothing to build layout params from and the root's own
   * layout attributes take effect only once something adds it to a container.
   */
  @NonNull
  public static ActivityPrivateReviewBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and attaches by hand afterwards, because inflating
   * with true would return the parent instead of the root that bind needs.
   */
  @NonNull
  public static ActivityPrivateReviewBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_private_review_booking, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent here throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants hold these ids with matching types. A view of another class
   * under one of the ids makes its assignment throw ClassCastException, and a root that is not a
   * RelativeLayout fails the cast in the final return.
   */
  @NonNull
  public static ActivityPrivateReviewBookingBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this labelled block with id still holding the id that was just looked up.
    // Lookups stop at the first miss, so only that view is reported even if several are absent.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.detailsLayout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.sessionTypeName;
      TextView sessionTypeName = ViewBindings.findChildViewById(rootView, id);
      if (sessionTypeName == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.privateProfileLayout;
      LinearLayout privateProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (privateProfileLayout == null) {
        break missingId;
      }

      id = R.id.instructorImage;
      CircleImageView instructorImage = ViewBindings.findChildViewById(rootView, id);
      if (instructorImage == null) {
        break missingId;
      }

      id = R.id.circleLayout;
      LinearLayout circleLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.reviewBookingSelectedDateValue;
      TextView reviewBookingSelectedDateValue = ViewBindings.findChildViewById(rootView, id);
      if (reviewBookingSelectedDateValue == null) {
        break missingId;
      }

      id = R.id.reviewBookingSlotDurationValue;
      TextView reviewBookingSlotDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (reviewBookingSlotDurationValue == null) {
        break missingId;
      }

      id = R.id.btnConfirmAndBook;
      Button btnConfirmAndBook = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmAndBook == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when every lookup found a view, which is what lets every field carry
      // @NonNull.
      return new ActivityPrivateReviewBookingBinding((RelativeLayout) rootView, toolbar, toolbarTitle, detailsLayout, sessionTypeName, locationName, privateProfileLayout, instructorImage, circleLayout, instructorShortName, instructorName, reviewBookingSelectedDateValue, reviewBookingSlotDurationValue, btnConfirmAndBook, progressBar);
    }
    // getResourceName turns the numeric id into package:type/entry form; for example, a missing
    // toolbarTitle gives a message ending in :id/toolbarTitle, after the app's package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
