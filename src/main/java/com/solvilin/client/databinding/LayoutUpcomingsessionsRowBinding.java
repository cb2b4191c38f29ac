/*
 * Binds layout_upcomingsessions_row to typed fields. inflate builds the tree from the resource,
 * attaches it to parent only on request, and passes the root to bind. bind looks up eleven views
 * by id in a fixed order: the row layout, then the date, time and time zone views, then the name,
 * site and status texts, then the two buttons. The first id not found stops the lookups and is
 * named in a NullPointerException. Only a full set reaches the private constructor, so every
 * public field is non-null.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * View binding for the layout_upcomingsessions_row layout: one upcoming class of an instructor: date, time, name, site, status and book button.
 */
public final class LayoutUpcomingsessionsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found among the root's descendants, so it is a different LinearLayout from the one getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout sessionRowLayout;

  @NonNull
  public final TextView sessionDate;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final RelativeLayout timeZoneShortNameLayout;

  @NonNull
  public final TextView timeZoneShortName;

  @NonNull
  public final TextView sessionName;

  @NonNull
  public final TextView sessionSiteName;

  /**
   * sessionStatus and textStatus are two separate TextViews with their own ids, each bound
   * independently.
   */
  @NonNull
  public final TextView sessionStatus;

  @NonNull
  public final TextView textStatus;

  /**
   * spotNumber is a Button like btnBook. Both are only looked up here and get no listeners from
   * this class.
   */
  @NonNull
  public final Button spotNumber;

  @NonNull
  public final Button btnBook;

  private LayoutUpcomingsessionsRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout sessionRowLayout, @NonNull TextView sessionDate, @NonNull TextView startTime, @NonNull RelativeLayout timeZoneShortNameLayout, @NonNull TextView timeZoneShortName, @NonNull TextView sessionName, @NonNull TextView sessionSiteName, @NonNull TextView sessionStatus, @NonNull TextView textStatus, @NonNull Button spotNumber, @NonNull Button btnBook) {
    this.rootView = rootView;
    this.sessionRowLayout = sessionRowLayout;
    this.sessionDate = sessionDate;
    this.startTime = startTime;
    this.timeZoneShortNameLayout = timeZoneShortNameLayout;
    this.timeZoneShortName = timeZoneShortName;
    this.sessionName = sessionName;
    this.sessionSiteName = sessionSiteName;
    this.sessionStatus = sessionStatus;
    this.textStatus = textStatus;
    this.spotNumber = spotNumber;
    this.btnBook = btnBook;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpcomingsessionsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout params while inflating, then the root is added to it with addView.
   * attachToParent true with a null parent fails there, and a missing id still throws in bind
   * after the view was added.
   */
  @NonNull
  public static LayoutUpcomingsessionsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_upcomingsessions_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpcomingsessionsRowBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the message can name it. If sessionDate and btnBook
    // are both missing, the message names sessionDate, because it is checked first.
    int id;
    missingId: {
      id = R.id.sessionRowLayout;
      LinearLayout sessionRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (sessionRowLayout == null) {
        break missingId;
      }

      id = R.id.sessionDate;
      TextView sessionDate = ViewBindings.findChildViewById(rootView, id);
      if (sessionDate == null) {
        break missingId;
      }

      id = R.id.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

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

      id = R.id.sessionName;
      TextView sessionName = ViewBindings.findChildViewById(rootView, id);
      if (sessionName == null) {
        break missingId;
      }

      id = R.id.sessionSiteName;
      TextView sessionSiteName = ViewBindings.findChildViewById(rootView, id);
      if (sessionSiteName == null) {
        break missingId;
      }

      id = R.id.sessionStatus;
      TextView sessionStatus = ViewBindings.findChildViewById(rootView, id);
      if (sessionStatus == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.spotNumber;
      Button spotNumber = ViewBindings.findChildViewById(rootView, id);
      if (spotNumber == null) {
        break missingId;
      }

      id = R.id.btnBook;
      Button btnBook = ViewBindings.findChildViewById(rootView, id);
      if (btnBook == null) {
        break missingId;
      }

      // Reached only after all eleven lookups; the root is then cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      return new LayoutUpcomingsessionsRowBinding((LinearLayout) rootView, sessionRowLayout, sessionDate, startTime, timeZoneShortNameLayout, timeZoneShortName, sessionName, sessionSiteName, sessionStatus, textStatus, spotNumber, btnBook);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
