/*
 * Binds the last_attendance_feedback layout to typed view fields. inflate builds the view tree
 * from the layout resource, attaches it to a parent only on request, and hands the root to bind.
 * bind looks up fourteen child views by id in a fixed order. Only when all fourteen are found does
 * it call the private constructor, so every public field of an instance is non-null. The first id
 * not found stops the lookups and is reported by resource name in a NullPointerException; the root
 * must also be a LinearLayout, since bind casts it after the lookups.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.cardview.widget.CardView;

import com.solvilin.client.R;

/**
 * Holds the views of last_attendance_feedback: Home's block of the last attended session to rate.
 */
public final class LastAttendanceFeedbackBinding implements ViewBinding {
  /**
   * Root of the layout, cast from the view passed to bind and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView seeVisitHistory;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CardView ratingSessionCard;

  @NonNull
  public final LinearLayout ratingSessionLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView time;

  @NonNull
  public final RelativeLayout timeZoneShortNameLayout;

  @NonNull
  public final TextView timeZoneShortName;

  @NonNull
  public final TextView sessionName;

  @NonNull
  public final TextView instructorName;

  @NonNull
  public final TextView status;

  /**
   * Only looked up here; this class sets no click handler on it, so callers attach one through
   * this field.
   */
  @NonNull
  public final Button btnRateSession;

  @NonNull
  public final LinearLayout siteLayout;

  @NonNull
  public final TextView siteName;

  /**
   * Private, and called only from bind after every lookup has passed its null check, so no
   * argument reaches it null.
   */
  private LastAttendanceFeedbackBinding(@NonNull LinearLayout rootView, @NonNull TextView seeVisitHistory, @NonNull ProgressBar progressBar, @NonNull CardView ratingSessionCard, @NonNull LinearLayout ratingSessionLayout, @NonNull TextView date, @NonNull TextView time, @NonNull RelativeLayout timeZoneShortNameLayout, @NonNull TextView timeZoneShortName, @NonNull TextView sessionName, @NonNull TextView instructorName, @NonNull TextView status, @NonNull Button btnRateSession, @NonNull LinearLayout siteLayout, @NonNull TextView siteName) {
    this.rootView = rootView;
    this.seeVisitHistory = seeVisitHistory;
    this.progressBar = progressBar;
    this.ratingSessionCard = ratingSessionCard;
    this.ratingSessionLayout = ratingSessionLayout;
    this.date = date;
    this.time = time;
    this.timeZoneShortNameLayout = timeZoneShortNameLayout;
    this.timeZoneShortName = timeZoneShortName;
    this.sessionName = sessionName;
    this.instructorName = instructorName;
    this.status = status;
    this.btnRateSession = btnRateSession;
    this.siteLayout = siteLayout;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout's own layout_* parameters get no container to be read against
   * and the root is left unattached; the caller must add it to a view group itself.
   */
  @NonNull
  public static LastAttendanceFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Works in two steps, inflate then bind. With attachToParent true the root is already added to
   * parent before bind runs, so a layout missing a required id throws only after the view was
   * attached.
   */
  @NonNull
  public static LastAttendanceFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.last_attendance_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout. The lookups search the descendants of
   * rootView, never rootView itself.
   */
  @NonNull
  public static LastAttendanceFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // Labeled block: any failed lookup breaks out past the return, so control reaches the throw
    // only with id holding the failing id. Example: if both date and siteName are missing, date is
    // checked first and the message names date; siteName is never searched for.
    missingId: {
      id = R.id.seeVisitHistory;
      TextView seeVisitHistory = ViewBindings.findChildViewById(rootView, id);
      if (seeVisitHistory == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingSessionCard;
      CardView ratingSessionCard = ViewBindings.findChildViewById(rootView, id);
      if (ratingSessionCard == null) {
        break missingId;
      }

      id = R.id.ratingSessionLayout;
      LinearLayout ratingSessionLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingSessionLayout == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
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

      id = R.id.instructorName;
      TextView instructorName = ViewBindings.findChildViewById(rootView, id);
      if (instructorName == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.btnRateSession;
      Button btnRateSession = ViewBindings.findChildViewById(rootView, id);
      if (btnRateSession == null) {
        break missingId;
      }

      id = R.id.siteLayout;
      LinearLayout siteLayout = ViewBindings.findChildViewById(rootView, id);
      if (siteLayout == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      // All lookups passed. Casting rootView to LinearLayout still throws ClassCastException if
      // the root is another type, even though every child was found.
      return new LastAttendanceFeedbackBinding((LinearLayout) rootView, seeVisitHistory, progressBar, ratingSessionCard, ratingSessionLayout, date, time, timeZoneShortNameLayout, timeZoneShortName, sessionName, instructorName, status, btnRateSession, siteLayout, siteName);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
