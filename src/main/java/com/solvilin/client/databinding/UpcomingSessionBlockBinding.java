/*
 * Gives typed access to the LinearLayout root of the upcoming_session_block layout and
 * twenty-seven named descendants. These are thirteen TextViews, five LinearLayouts, four
 * RelativeLayouts, two Buttons, two plain Views and one ImageView. Both inflate overloads funnel
 * into bind, which looks up each id in field order. It throws on the first id that is absent and
 * otherwise passes every view to the private constructor. Every child is required whether or not
 * it is visible, so the layout must carry all twenty-seven ids for binding to succeed.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class UpcomingSessionBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertImage;

  @NonNull
  public final TextView blockTitle;

  @NonNull
  public final Button btnExplore;

  @NonNull
  public final TextView checkIn;

  @NonNull
  public final RelativeLayout checkinStatusLayout;

  @NonNull
  public final TextView classStartTime;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout noFutureBookingLayout;

  @NonNull
  public final TextView nofutureBookingTitle;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final TextView seeFullSchedule;

  @NonNull
  public final TextView sessionName;

  @NonNull
  public final TextView sessionStatus;

  @NonNull
  public final TextView sessionTime;

  @NonNull
  public final TextView sessionTimeDuration;

  @NonNull
  public final TextView sessionType;

  @NonNull
  public final TextView siteName;

  /**
   * A Button rather than a TextView, so it accepts click listeners as well as text through this
   * reference.
   */
  @NonNull
  public final Button spotNumber;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final TextView timeZoneShortName;

  @NonNull
  public final RelativeLayout timeZoneShortNameLayout;

  @NonNull
  public final LinearLayout upComingBookingLayout;

  @NonNull
  public final RelativeLayout upComingBookingSubLayout;

  /**
   * Plain View with no widget type, so only generic View methods such as visibility and background
   * are reachable without a cast.
   */
  @NonNull
  public final View viewLine2;

  /**
   * Same plain View type as viewLine2; the two are separate ids and separate lookups in bind.
   */
  @NonNull
  public final View viewLine22;

  @NonNull
  public final RelativeLayout zoomLayout;

  @NonNull
  public final TextView zoomTitle;

  /**
   * Takes the root and all twenty-seven children in field order. bind is its only caller here and
   * passes only views that were found, so no field is null.
   */
  private UpcomingSessionBlockBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView alertImage, @NonNull TextView blockTitle, @NonNull Button btnExplore,
      @NonNull TextView checkIn, @NonNull RelativeLayout checkinStatusLayout,
      @NonNull TextView classStartTime, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout noFutureBookingLayout, @NonNull TextView nofutureBookingTitle,
      @NonNull LinearLayout secondLayout, @NonNull TextView seeFullSchedule,
      @NonNull TextView sessionName, @NonNull TextView sessionStatus, @NonNull TextView sessionTime,
      @NonNull TextView sessionTimeDuration, @NonNull TextView sessionType,
      @NonNull TextView siteName, @NonNull Button spotNumber, @NonNull LinearLayout thirdLayout,
      @NonNull TextView timeZoneShortName, @NonNull RelativeLayout timeZoneShortNameLayout,
      @NonNull LinearLayout upComingBookingLayout,
      @NonNull RelativeLayout upComingBookingSubLayout, @NonNull View viewLine2,
      @NonNull View viewLine22, @NonNull RelativeLayout zoomLayout, @NonNull TextView zoomTitle) {
    this.rootView = rootView;
    this.alertImage = alertImage;
    this.blockTitle = blockTitle;
    this.btnExplore = btnExplore;
    this.checkIn = checkIn;
    this.checkinStatusLayout = checkinStatusLayout;
    this.classStartTime = classStartTime;
    this.firstLayout = firstLayout;
    this.noFutureBookingLayout = noFutureBookingLayout;
    this.nofutureBookingTitle = nofutureBookingTitle;
    this.secondLayout = secondLayout;
    this.seeFullSchedule = seeFullSchedule;
    this.sessionName = sessionName;
    this.sessionStatus = sessionStatus;
    this.sessionTime = sessionTime;
    this.sessionTimeDuration = sessionTimeDuration;
    this.sessionType = sessionType;
    this.siteName = siteName;
    this.spotNumber = spotNumber;
    this.thirdLayout = thirdLayout;
    this.timeZoneShortName = timeZoneShortName;
    this.timeZoneShortNameLayout = timeZoneShortNameLayout;
    this.upComingBookingLayout = upComingBookingLayout;
    this.upComingBookingSubLayout = upComingBookingSubLayout;
    this.viewLine2 = viewLine2;
    this.viewLine22 = viewLine22;
    this.zoomLayout = zoomLayout;
    this.zoomTitle = zoomTitle;
  }

  /**
   * Narrows the ViewBinding return type so callers receive the LinearLayout directly.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attach; the root gets no parent layout params and the caller
   * must add it somewhere.
   */
  @NonNull
  public static UpcomingSessionBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpcomingSessionBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for its type, while false stops the
    // inflater from attaching. Attaching is left to the addView below.
    View root = inflater.inflate(R.layout.upcoming_session_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws with the root possibly already inside
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds these ids. ViewBindings.findChildViewById searches the
   * root's children, not the root, so a required id placed on the root itself would not be found.
   */
  @NonNull
  public static UpcomingSessionBlockBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each break leaves this block with id set to the failed lookup. The return inside is the only
    // way out on success, so the lines after the block form the failure path.
    missingId: {
      // Lookups follow field order, not on-screen order, so the reported id is the first one
      // absent in this list.
      id = R.id.alertImage;
      ImageView alertImage = ViewBindings.findChildViewById(rootView, id);
      if (alertImage == null) {
        break missingId;
      }

      id = R.id.blockTitle;
      TextView blockTitle = ViewBindings.findChildViewById(rootView, id);
      if (blockTitle == null) {
        break missingId;
      }

      id = R.id.btnExplore;
      Button btnExplore = ViewBindings.findChildViewById(rootView, id);
      if (btnExplore == null) {
        break missingId;
      }

      id = R.id.checkIn;
      TextView checkIn = ViewBindings.findChildViewById(rootView, id);
      if (checkIn == null) {
        break missingId;
      }

      id = R.id.checkinStatusLayout;
      RelativeLayout checkinStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkinStatusLayout == null) {
        break missingId;
      }

      id = R.id.classStartTime;
      TextView classStartTime = ViewBindings.findChildViewById(rootView, id);
      if (classStartTime == null) {
        break missingId;
      }

      id = R.id.firstLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.noFutureBookingLayout;
      LinearLayout noFutureBookingLayout = ViewBindings.findChildViewById(rootView, id);
      if (noFutureBookingLayout == null) {
        break missingId;
      }

      id = R.id.nofutureBookingTitle;
      TextView nofutureBookingTitle = ViewBindings.findChildViewById(rootView, id);
      if (nofutureBookingTitle == null) {
        break missingId;
      }

      id = R.id.secondLayout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.seeFullSchedule;
      TextView seeFullSchedule = ViewBindings.findChildViewById(rootView, id);
      if (seeFullSchedule == null) {
        break missingId;
      }

      id = R.id.sessionName;
      TextView sessionName = ViewBindings.findChildViewById(rootView, id);
      if (sessionName == null) {
        break missingId;
      }

      id = R.id.sessionStatus;
      TextView sessionStatus = ViewBindings.findChildViewById(rootView, id);
      if (sessionStatus == null) {
        break missingId;
      }

      id = R.id.sessionTime;
      TextView sessionTime = ViewBindings.findChildViewById(rootView, id);
      if (sessionTime == null) {
        break missingId;
      }

      id = R.id.sessionTimeDuration;
      TextView sessionTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (sessionTimeDuration == null) {
        break missingId;
      }

      id = R.id.sessionType;
      TextView sessionType = ViewBindings.findChildViewById(rootView, id);
      if (sessionType == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.spotNumber;
      Button spotNumber = ViewBindings.findChildViewById(rootView, id);
      if (spotNumber == null) {
        break missingId;
      }

      id = R.id.thirdLayout;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.timeZoneShortName;
      TextView timeZoneShortName = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneShortName == null) {
        break missingId;
      }

      id = R.id.timeZoneShortNameLayout;
      RelativeLayout timeZoneShortNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneShortNameLayout == null) {
        break missingId;
      }

      // upComingBookingLayout and noFutureBookingLayout are both required, so a layout containing
      // only one of them fails bind.
      id = R.id.upComingBookingLayout;
      LinearLayout upComingBookingLayout = ViewBindings.findChildViewById(rootView, id);
      if (upComingBookingLayout == null) {
        break missingId;
      }

      id = R.id.upComingBookingSubLayout;
      RelativeLayout upComingBookingSubLayout = ViewBindings.findChildViewById(rootView, id);
      if (upComingBookingSubLayout == null) {
        break missingId;
      }

      id = R.id.viewLine2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.viewLine22;
      View viewLine22 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine22 == null) {
        break missingId;
      }

      id = R.id.zoomLayout;
      RelativeLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      id = R.id.zoomTitle;
      TextView zoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (zoomTitle == null) {
        break missingId;
      }

      // The root cast comes last. A root that is not a LinearLayout but holds every child throws
      // ClassCastException here instead of the missing-view error.
      return new UpcomingSessionBlockBinding((LinearLayout) rootView, alertImage, blockTitle,
          btnExplore, checkIn, checkinStatusLayout, classStartTime, firstLayout, noFutureBookingLayout,
          nofutureBookingTitle, secondLayout, seeFullSchedule, sessionName, sessionStatus,
          sessionTime, sessionTimeDuration, sessionType, siteName, spotNumber, thirdLayout,
          timeZoneShortName, timeZoneShortNameLayout, upComingBookingLayout,
          upComingBookingSubLayout, viewLine2, viewLine22, zoomLayout, zoomTitle);
    }
    // Example: if every view through viewLine2 is found but viewLine22 is absent, id is
    // R.id.viewLine22 at the break. getResourceName turns it into the package:type/entry name
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups after the failing one never run, so a layout missing both zoomLayout and zoomTitle
    // reports only zoomLayout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
