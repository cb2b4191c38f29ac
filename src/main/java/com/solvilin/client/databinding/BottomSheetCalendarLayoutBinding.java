/*
 * Gives typed access to the views of the bottom_sheet_calendar_layout sheet: a cancel text, a
 * header and a month-year label, previous and next month images, the legendLayout row, a
 * CalendarView from the kizitonwose calendar library, and a save button. inflate always builds the
 * tree detached, adds it to the parent only when asked, and then hands it to bind. bind looks up
 * the eight views in declaration order and stops at the first one it cannot find, so a binding is
 * created only when every view exists. Nothing can be reassigned after construction.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kizitonwose.calendarview.CalendarView;

import com.solvilin.client.R;

/**
 * Holds the views of bottom_sheet_calendar_layout, the calendar sheet: the month with its arrows, the weekday legend, the month grid and save.
 */
public final class BottomSheetCalendarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView exFourHeaderText;

  @NonNull
  public final TextView exFourMonthYearText;

  @NonNull
  public final ImageView exFourPreviousMonthImage;

  @NonNull
  public final ImageView exFourNextMonthImage;

  @NonNull
  public final LinearLayout legendLayout;

  /**
   * Typed as the library's CalendarView, so the layout must put that class or a subclass at this
   * id; any other class fails with ClassCastException at the assignment in bind, not with the
   * missing-view error.
   */
  @NonNull
  public final CalendarView exFourCalendar;

  @NonNull
  public final Button exFourSaveButton;

  private BottomSheetCalendarLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel, @NonNull TextView exFourHeaderText, @NonNull TextView exFourMonthYearText, @NonNull ImageView exFourPreviousMonthImage, @NonNull ImageView exFourNextMonthImage, @NonNull LinearLayout legendLayout, @NonNull CalendarView exFourCalendar, @NonNull Button exFourSaveButton) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.exFourHeaderText = exFourHeaderText;
    this.exFourMonthYearText = exFourMonthYearText;
    this.exFourPreviousMonthImage = exFourPreviousMonthImage;
    this.exFourNextMonthImage = exFourNextMonthImage;
    this.legendLayout = legendLayout;
    this.exFourCalendar = exFourCalendar;
    this.exFourSaveButton = exFourSaveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for when no container is known yet, such as when building a bottom sheet's
    // content. The root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_calendar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCalendarLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A labelled block stands in for nested ifs. Each break skips the constructor call and falls
    // through to the error lines after the block, so success has exactly one return.
    missingId: {
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.exFourHeaderText;
      TextView exFourHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (exFourHeaderText == null) {
        break missingId;
      }

      id = R.id.exFourMonthYearText;
      TextView exFourMonthYearText = ViewBindings.findChildViewById(rootView, id);
      if (exFourMonthYearText == null) {
        break missingId;
      }

      id = R.id.exFourPreviousMonthImage;
      ImageView exFourPreviousMonthImage = ViewBindings.findChildViewById(rootView, id);
      if (exFourPreviousMonthImage == null) {
        break missingId;
      }

      id = R.id.exFourNextMonthImage;
      ImageView exFourNextMonthImage = ViewBindings.findChildViewById(rootView, id);
      if (exFourNextMonthImage == null) {
        break missingId;
      }

      id = R.id.legendLayout;
      LinearLayout legendLayout = ViewBindings.findChildViewById(rootView, id);
      if (legendLayout == null) {
        break missingId;
      }

      id = R.id.exFourCalendar;
      CalendarView exFourCalendar = ViewBindings.findChildViewById(rootView, id);
      if (exFourCalendar == null) {
        break missingId;
      }

      id = R.id.exFourSaveButton;
      Button exFourSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (exFourSaveButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Reordering the fields without updating
      // this call would swap same-typed views silently, for example the two ImageViews or the
      // three TextViews.
      return new BottomSheetCalendarLayoutBinding((LinearLayout) rootView, tvCancel, exFourHeaderText, exFourMonthYearText, exFourPreviousMonthImage, exFourNextMonthImage, legendLayout, exFourCalendar, exFourSaveButton);
    }
    // The lookups stop at the first gap, so when several views are absent, only the earliest in
    // declaration order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
