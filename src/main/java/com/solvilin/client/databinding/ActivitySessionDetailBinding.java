/*
 * Gives the session detail screen typed access to fifty-three views under one RelativeLayout root.
 * inflate inflates R.layout.activity_session_detail and passes the root to bind, or callers bind a
 * root they already hold. bind looks the ids up one by one in field order, stops at the first that
 * is absent, and otherwise passes every view to the private constructor in that same order. The
 * object holds only final references, so any change to an id or view type in the layout must be
 * matched here in the field, the lookup, the constructor parameter and the constructor call.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.com.stackimageview.customviews.StackImageView;
import com.solvilin.client.R;

/**
 * Holds the views of activity_session_detail: a session's details, the member's booking and the booking buttons.
 */
public final class ActivitySessionDetailBinding implements ViewBinding {
  /**
   * Private root; getRoot hands it out typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is final and set once by the private constructor, which bind calls only
   * after a non-null lookup for each field, so none of them is ever null.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Bound as a NestedScrollView, so scrolling methods such as scrollTo and smoothScrollTo can be
   * called on it directly.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView tvSessionName;

  /**
   * Container fields such as this one are bound alongside the views inside them, so a caller can
   * change the visibility of a whole group or of a single child independently.
   */
  @NonNull
  public final LinearLayout sessionDateTimeLayout;

  @NonNull
  public final TextView tvSessionDate;

  @NonNull
  public final TextView tvStartTime;

  /**
   * This container is a RelativeLayout, while most here are LinearLayout; the field, the
   * constructor parameter and the lookup in bind all use this type and must change together if the
   * layout's tag changes.
   */
  @NonNull
  public final RelativeLayout timeZoneShortNameLayout;

  @NonNull
  public final TextView timeZoneShortName;

  @NonNull
  public final LinearLayout continuousSessionLayout;

  @NonNull
  public final TextView dateRange;

  /**
   * A LinearLayout, not a RecyclerView, so it has no adapter; any rows shown in it are child views
   * the caller adds and removes itself.
   */
  @NonNull
  public final LinearLayout continuousSessionList;

  @NonNull
  public final TextView viewAll;

  @NonNull
  public final ImageView bookStatusImage;

  @NonNull
  public final TextView bookStatusMessage;

  @NonNull
  public final TextView remainingSpot;

  /**
   * Declared as TextView; if the layout uses a Button under this id the lookup still succeeds,
   * because Button extends TextView, but only TextView methods are exposed without a cast.
   */
  @NonNull
  public final TextView addToCalendarBtn;

  @NonNull
  public final LinearLayout checkInLayout;

  @NonNull
  public final TextView tvClassStartTimeTitle;

  @NonNull
  public final TextView tvClassStartTimeValue;

  @NonNull
  public final Button btnCheckIn;

  /**
   * view2, like view1 and viewBookABuddy, is a plain View, so only View methods are available on
   * it without a cast.
   */
  @NonNull
  public final View view2;

  /**
   * StackImageView comes from an external library package; bind requires the layout to inflate
   * that class, or a subclass of it, under this id.
   */
  @NonNull
  public final StackImageView stackImageView;

  @NonNull
  public final TextView tvInstructorName;

  @NonNull
  public final TextView tvInstructorViewMore;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView locationAddress;

  @NonNull
  public final LinearLayout bookBuddyLayout;

  @NonNull
  public final RelativeLayout bookBuddyImageLayout;

  @NonNull
  public final TextView tvBookBuddy;

  @NonNull
  public final View viewBookABuddy;

  @NonNull
  public final LinearLayout spotCountLayout;

  @NonNull
  public final TextView resourceNumberCount;

  @NonNull
  public final TextView spotCountValue;

  @NonNull
  public final TextView tvSpotCountEdit;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView descriptionDetail;

  /**
   * A separate TextView from descriptionDetail; this class only holds references, so any expanding
   * or collapsing of the text is done by the caller.
   */
  @NonNull
  public final TextView readMore;

  @NonNull
  public final LinearLayout toBringLayout;

  @NonNull
  public final TextView toBringValue;

  @NonNull
  public final LinearLayout itemSuppliedLayout;

  @NonNull
  public final TextView itemSuppliedValue;

  /**
   * customHeaderLayout, bookingPropertyLayout and bookingChildLayout are LinearLayouts bound only
   * by id; this class adds no children to them, so any content beyond the layout file comes from
   * the caller.
   */
  @NonNull
  public final LinearLayout customHeaderLayout;

  @NonNull
  public final LinearLayout bookingPropertyLayout;

  @NonNull
  public final LinearLayout bookingChildLayout;

  @NonNull
  public final ImageView arrowPosition;

  @NonNull
  public final View view1;

  /**
   * Bound alongside btnBook and btnBookMultiple, so the whole row and each button can be shown or
   * hidden separately.
   */
  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final Button btnBook;

  @NonNull
  public final Button btnBookMultiple;

  /**
   * Looked up last, so if this view and an earlier one are both missing, only the earlier one is
   * reported.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Fifty-four positional parameters, most sharing the TextView, LinearLayout or View type. The
   * order must match the return call in bind, because swapping two of the same type compiles and
   * silently binds the wrong view.
   */
  private ActivitySessionDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull LinearLayout mainLayout,
      @NonNull ImageView coverImage,
      @NonNull TextView tvSessionName,
      @NonNull LinearLayout sessionDateTimeLayout,
      @NonNull TextView tvSessionDate,
      @NonNull TextView tvStartTime,
      @NonNull RelativeLayout timeZoneShortNameLayout,
      @NonNull TextView timeZoneShortName,
      @NonNull LinearLayout continuousSessionLayout,
      @NonNull TextView dateRange,
      @NonNull LinearLayout continuousSessionList,
      @NonNull TextView viewAll,
      @NonNull ImageView bookStatusImage,
      @NonNull TextView bookStatusMessage,
      @NonNull TextView remainingSpot,
      @NonNull TextView addToCalendarBtn,
      @NonNull LinearLayout checkInLayout,
      @NonNull TextView tvClassStartTimeTitle,
      @NonNull TextView tvClassStartTimeValue,
      @NonNull Button btnCheckIn,
      @NonNull View view2,
      @NonNull StackImageView stackImageView,
      @NonNull TextView tvInstructorName,
      @NonNull TextView tvInstructorViewMore,
      @NonNull LinearLayout locationLayout,
      @NonNull TextView locationName,
      @NonNull TextView locationAddress,
      @NonNull LinearLayout bookBuddyLayout,
      @NonNull RelativeLayout bookBuddyImageLayout,
      @NonNull TextView tvBookBuddy,
      @NonNull View viewBookABuddy,
      @NonNull LinearLayout spotCountLayout,
      @NonNull TextView resourceNumberCount,
      @NonNull TextView spotCountValue,
      @NonNull TextView tvSpotCountEdit,
      @NonNull LinearLayout descriptionLayout,
      @NonNull TextView descriptionDetail,
      @NonNull TextView readMore,
      @NonNull LinearLayout toBringLayout,
      @NonNull TextView toBringValue,
      @NonNull LinearLayout itemSuppliedLayout,
      @NonNull TextView itemSuppliedValue,
      @NonNull LinearLayout customHeaderLayout,
      @NonNull LinearLayout bookingPropertyLayout,
      @NonNull LinearLayout bookingChildLayout,
      @NonNull ImageView arrowPosition,
      @NonNull View view1,
      @NonNull LinearLayout btnLayout,
      @NonNull Button btnBook,
      @NonNull Button btnBookMultiple,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.nestedScrollView = nestedScrollView;
    this.mainLayout = mainLayout;
    this.coverImage = coverImage;
    this.tvSessionName = tvSessionName;
    this.sessionDateTimeLayout = sessionDateTimeLayout;
    this.tvSessionDate = tvSessionDate;
    this.tvStartTime = tvStartTime;
    this.timeZoneShortNameLayout = timeZoneShortNameLayout;
    this.timeZoneShortName = timeZoneShortName;
    this.continuousSessionLayout = continuousSessionLayout;
    this.dateRange = dateRange;
    this.continuousSessionList = continuousSessionList;
    this.viewAll = viewAll;
    this.bookStatusImage = bookStatusImage;
    this.bookStatusMessage = bookStatusMessage;
    this.remainingSpot = remainingSpot;
    this.addToCalendarBtn = addToCalendarBtn;
    this.checkInLayout = checkInLayout;
    this.tvClassStartTimeTitle = tvClassStartTimeTitle;
    this.tvClassStartTimeValue = tvClassStartTimeValue;
    this.btnCheckIn = btnCheckIn;
    this.view2 = view2;
    this.stackImageView = stackImageView;
    this.tvInstructorName = tvInstructorName;
    this.tvInstructorViewMore = tvInstructorViewMore;
    this.locationLayout = locationLayout;
    this.locationName = locationName;
    this.locationAddress = locationAddress;
    this.bookBuddyLayout = bookBuddyLayout;
    this.bookBuddyImageLayout = bookBuddyImageLayout;
    this.tvBookBuddy = tvBookBuddy;
    this.viewBookABuddy = viewBookABuddy;
    this.spotCountLayout = spotCountLayout;
    this.resourceNumberCount = resourceNumberCount;
    this.spotCountValue = spotCountValue;
    this.tvSpotCountEdit = tvSpotCountEdit;
    this.descriptionLayout = descriptionLayout;
    this.descriptionDetail = descriptionDetail;
    this.readMore = readMore;
    this.toBringLayout = toBringLayout;
    this.toBringValue = toBringValue;
    this.itemSuppliedLayout = itemSuppliedLayout;
    this.itemSuppliedValue = itemSuppliedValue;
    this.customHeaderLayout = customHeaderLayout;
    this.bookingPropertyLayout = bookingPropertyLayout;
    this.bookingChildLayout = bookingChildLayout;
    this.arrowPosition = arrowPosition;
    this.view1 = view1;
    this.btnLayout = btnLayout;
    this.btnBook = btnBook;
    this.btnBookMultiple = btnBookMultiple;
    this.progressBar = progressBar;
  }

  /**
   * Returns the exact root passed to bind, narrowed from ViewBinding's View type so callers need
   * no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes have no parent to build params
   * from; this form suits setContentView.
   */
  @NonNull
  public static ActivitySessionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ActivitySessionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, because inflating with true would return the parent; attaching
    // is done on the next lines, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.activity_session_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from activity_session_detail. The root must be a RelativeLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static ActivitySessionDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // Lookups stop at the first miss, so if both coverImage and btnBook are absent, only
    // coverImage is reported; fixing it and rerunning reveals the next missing view.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.tvSessionName;
      TextView tvSessionName = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionName == null) {
        break missingId;
      }

      id = R.id.sessionDateTimeLayout;
      LinearLayout sessionDateTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sessionDateTimeLayout == null) {
        break missingId;
      }

      id = R.id.tvSessionDate;
      TextView tvSessionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionDate == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // The assignment's type must agree with the field: a view found under
      // timeZoneShortNameLayout that is not a RelativeLayout throws ClassCastException at this
      // line, not a missing-view error.
      id = R.id.timeZoneShortNameLayout;
      RelativeLayout timeZoneShortNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneShortNameLayout == null) {
        break missingId;
      }

      id = R.id.timeZoneShortName;
      TextView timeZoneShortName = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneShortName == null) {
        break missingId;
      }

      id = R.id.continuousSessionLayout;
      LinearLayout continuousSessionLayout = ViewBindings.findChildViewById(rootView, id);
      if (continuousSessionLayout == null) {
        break missingId;
      }

      id = R.id.dateRange;
      TextView dateRange = ViewBindings.findChildViewById(rootView, id);
      if (dateRange == null) {
        break missingId;
      }

      id = R.id.continuousSessionList;
      LinearLayout continuousSessionList = ViewBindings.findChildViewById(rootView, id);
      if (continuousSessionList == null) {
        break missingId;
      }

      id = R.id.viewAll;
      TextView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      id = R.id.bookStatusImage;
      ImageView bookStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (bookStatusImage == null) {
        break missingId;
      }

      id = R.id.bookStatusMessage;
      TextView bookStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (bookStatusMessage == null) {
        break missingId;
      }

      id = R.id.remainingSpot;
      TextView remainingSpot = ViewBindings.findChildViewById(rootView, id);
      if (remainingSpot == null) {
        break missingId;
      }

      id = R.id.addToCalendarBtn;
      TextView addToCalendarBtn = ViewBindings.findChildViewById(rootView, id);
      if (addToCalendarBtn == null) {
        break missingId;
      }

      id = R.id.checkInLayout;
      LinearLayout checkInLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkInLayout == null) {
        break missingId;
      }

      id = R.id.tvClassStartTimeTitle;
      TextView tvClassStartTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvClassStartTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvClassStartTimeValue;
      TextView tvClassStartTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvClassStartTimeValue == null) {
        break missingId;
      }

      id = R.id.btnCheckIn;
      Button btnCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckIn == null) {
        break missingId;
      }

      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, so an id set only on the root is not found here.
      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.stackImageView;
      StackImageView stackImageView = ViewBindings.findChildViewById(rootView, id);
      if (stackImageView == null) {
        break missingId;
      }

      id = R.id.tvInstructorName;
      TextView tvInstructorName = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructorName == null) {
        break missingId;
      }

      id = R.id.tvInstructorViewMore;
      TextView tvInstructorViewMore = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructorViewMore == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      // If two views in the tree share an id, the lookup returns the first one in depth-first
      // child order, so a duplicated id binds to the earlier occurrence.
      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.locationAddress;
      TextView locationAddress = ViewBindings.findChildViewById(rootView, id);
      if (locationAddress == null) {
        break missingId;
      }

      id = R.id.bookBuddyLayout;
      LinearLayout bookBuddyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookBuddyLayout == null) {
        break missingId;
      }

      id = R.id.bookBuddyImageLayout;
      RelativeLayout bookBuddyImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookBuddyImageLayout == null) {
        break missingId;
      }

      id = R.id.tvBookBuddy;
      TextView tvBookBuddy = ViewBindings.findChildViewById(rootView, id);
      if (tvBookBuddy == null) {
        break missingId;
      }

      id = R.id.viewBookABuddy;
      View viewBookABuddy = ViewBindings.findChildViewById(rootView, id);
      if (viewBookABuddy == null) {
        break missingId;
      }

      id = R.id.spotCountLayout;
      LinearLayout spotCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (spotCountLayout == null) {
        break missingId;
      }

      // resourceNumberCount, spotCountValue and tvSpotCountEdit are three separate lookups, so
      // each must exist under its own id even when they sit in the same container.
      id = R.id.resourceNumberCount;
      TextView resourceNumberCount = ViewBindings.findChildViewById(rootView, id);
      if (resourceNumberCount == null) {
        break missingId;
      }

      id = R.id.spotCountValue;
      TextView spotCountValue = ViewBindings.findChildViewById(rootView, id);
      if (spotCountValue == null) {
        break missingId;
      }

      id = R.id.tvSpotCountEdit;
      TextView tvSpotCountEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvSpotCountEdit == null) {
        break missingId;
      }

      id = R.id.descriptionLayout;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.descriptionDetail;
      TextView descriptionDetail = ViewBindings.findChildViewById(rootView, id);
      if (descriptionDetail == null) {
        break missingId;
      }

      id = R.id.readMore;
      TextView readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.toBringLayout;
      LinearLayout toBringLayout = ViewBindings.findChildViewById(rootView, id);
      if (toBringLayout == null) {
        break missingId;
      }

      id = R.id.toBringValue;
      TextView toBringValue = ViewBindings.findChildViewById(rootView, id);
      if (toBringValue == null) {
        break missingId;
      }

      id = R.id.itemSuppliedLayout;
      LinearLayout itemSuppliedLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemSuppliedLayout == null) {
        break missingId;
      }

      id = R.id.itemSuppliedValue;
      TextView itemSuppliedValue = ViewBindings.findChildViewById(rootView, id);
      if (itemSuppliedValue == null) {
        break missingId;
      }

      id = R.id.customHeaderLayout;
      LinearLayout customHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (customHeaderLayout == null) {
        break missingId;
      }

      id = R.id.bookingPropertyLayout;
      LinearLayout bookingPropertyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingPropertyLayout == null) {
        break missingId;
      }

      id = R.id.bookingChildLayout;
      LinearLayout bookingChildLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingChildLayout == null) {
        break missingId;
      }

      id = R.id.arrowPosition;
      ImageView arrowPosition = ViewBindings.findChildViewById(rootView, id);
      if (arrowPosition == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.btnLayout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btnBook;
      Button btnBook = ViewBindings.findChildViewById(rootView, id);
      if (btnBook == null) {
        break missingId;
      }

      id = R.id.btnBookMultiple;
      Button btnBookMultiple = ViewBindings.findChildViewById(rootView, id);
      if (btnBookMultiple == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all fifty-three views were found.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast to RelativeLayout is checked only here, so a root of another type fails with
      // ClassCastException, and only after every lookup has succeeded.
      return new ActivitySessionDetailBinding((RelativeLayout) rootView, toolbar, nestedScrollView, mainLayout, coverImage, tvSessionName, sessionDateTimeLayout, tvSessionDate, tvStartTime, timeZoneShortNameLayout, timeZoneShortName, continuousSessionLayout, dateRange, continuousSessionList, viewAll, bookStatusImage, bookStatusMessage, remainingSpot, addToCalendarBtn, checkInLayout, tvClassStartTimeTitle, tvClassStartTimeValue, btnCheckIn, view2, stackImageView, tvInstructorName, tvInstructorViewMore, locationLayout, locationName, locationAddress, bookBuddyLayout, bookBuddyImageLayout, tvBookBuddy, viewBookABuddy, spotCountLayout, resourceNumberCount, spotCountValue, tvSpotCountEdit, descriptionLayout, descriptionDetail, readMore, toBringLayout, toBringValue, itemSuppliedLayout, itemSuppliedValue, customHeaderLayout, bookingPropertyLayout, bookingChildLayout, arrowPosition, view1, btnLayout, btnBook, btnBookMultiple, progressBar);
    }
    // For example, a missing btnBookMultiple yields a message ending in :id/btnBookMultiple after
    // the package name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view raises an exception instead of returning null, which keeps the @NonNull
    // promise on both bind's result and every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
