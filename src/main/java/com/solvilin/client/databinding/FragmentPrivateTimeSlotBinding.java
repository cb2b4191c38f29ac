/*
 * Resolves the seventeen child views of one fragment_private_time_slot tree into typed fields
 * once, so the calendar, slot lists and buttons are read without repeated searches. Either inflate
 * overload produces the root and passes it to bind, and bind is the only caller of the private
 * constructor. bind walks the ids in a fixed order: month header and calendar first, then the
 * morning, afternoon and evening pairs, then the empty, no-internet and button views. It throws
 * naming the first id it cannot find, and the calendar field uses CalendarView from the
 * com.kizitonwose.calendarview library, not the platform widget of the same simple name.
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.kizitonwose.calendarview.CalendarView;
import com.solvilin.client.R;

/**
 * View binding for the fragment_private_time_slot layout: the third page of a private request, a calendar and the free times of the picked day by part of the day.
 */
public final class FragmentPrivateTimeSlotBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot as a RelativeLayout; bind's final cast guarantees that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout threeLayout;

  @NonNull
  public final ImageView exFourPreviousMonthImage;

  @NonNull
  public final TextView exFourMonthYearText;

  @NonNull
  public final ImageView exFourNextMonthImage;

  /**
   * Imported from com.kizitonwose.calendarview, so code that calls android.widget.CalendarView
   * methods on it will not compile.
   */
  @NonNull
  public final CalendarView exSevenCalendar;

  @NonNull
  public final LinearLayout slotsLayout;

  @NonNull
  public final TextView morningSlotTitle;

  @NonNull
  public final LinearLayout morningSlotLayout;

  @NonNull
  public final TextView afternoonSlotTitle;

  @NonNull
  public final LinearLayout afterNoonSlotLayout;

  @NonNull
  public final TextView eveningSlotTitle;

  @NonNull
  public final LinearLayout eveningSlotLayout;

  @NonNull
  public final LinearLayout privateNoTimeSlotLayout;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final Button btnNextButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only bind calls this, passing the seventeen views in lookup order, each already checked
   * non-null.
   */
  private FragmentPrivateTimeSlotBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout threeLayout, @NonNull ImageView exFourPreviousMonthImage, @NonNull TextView exFourMonthYearText, @NonNull ImageView exFourNextMonthImage, @NonNull CalendarView exSevenCalendar, @NonNull LinearLayout slotsLayout, @NonNull TextView morningSlotTitle, @NonNull LinearLayout morningSlotLayout, @NonNull TextView afternoonSlotTitle, @NonNull LinearLayout afterNoonSlotLayout, @NonNull TextView eveningSlotTitle, @NonNull LinearLayout eveningSlotLayout, @NonNull LinearLayout privateNoTimeSlotLayout, @NonNull LinearLayout noInternetLayout, @NonNull Button btnTryAgain, @NonNull Button btnNextButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.threeLayout = threeLayout;
    this.exFourPreviousMonthImage = exFourPreviousMonthImage;
    this.exFourMonthYearText = exFourMonthYearText;
    this.exFourNextMonthImage = exFourNextMonthImage;
    this.exSevenCalendar = exSevenCalendar;
    this.slotsLayout = slotsLayout;
    this.morningSlotTitle = morningSlotTitle;
    this.morningSlotLayout = morningSlotLayout;
    this.afternoonSlotTitle = afternoonSlotTitle;
    this.afterNoonSlotLayout = afterNoonSlotLayout;
    this.eveningSlotTitle = eveningSlotTitle;
    this.eveningSlotLayout = eveningSlotLayout;
    this.privateNoTimeSlotLayout = privateNoTimeSlotLayout;
    this.noInternetLayout = noInternetLayout;
    this.btnTryAgain = btnTryAgain;
    this.btnNextButton = btnNextButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false), leaving the root detached and without parent-derived
   * layout parameters.
   */
  @NonNull
  public static FragmentPrivateTimeSlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateTimeSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout parameters
    // from parent and still return the root itself, which is the view bind searches.
    View root = inflater.inflate(R.layout.fragment_private_time_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateTimeSlotBinding bind(@NonNull View rootView) {
    // No initializer: each break is preceded by an assignment, which satisfies definite assignment
    // for the failure path.
    int id;
    // Each failed lookup breaks here; only finishing all seventeen lookups reaches the return, and
    // the views found before a failure are discarded.
    missingId: {
      id = R.id.threeLayout;
      LinearLayout threeLayout = ViewBindings.findChildViewById(rootView, id);
      if (threeLayout == null) {
        break missingId;
      }

      id = R.id.exFourPreviousMonthImage;
      ImageView exFourPreviousMonthImage = ViewBindings.findChildViewById(rootView, id);
      if (exFourPreviousMonthImage == null) {
        break missingId;
      }

      id = R.id.exFourMonthYearText;
      TextView exFourMonthYearText = ViewBindings.findChildViewById(rootView, id);
      if (exFourMonthYearText == null) {
        break missingId;
      }

      id = R.id.exFourNextMonthImage;
      ImageView exFourNextMonthImage = ViewBindings.findChildViewById(rootView, id);
      if (exFourNextMonthImage == null) {
        break missingId;
      }

      id = R.id.exSevenCalendar;
      // The assignment casts to the library CalendarView; a view of another class at this id
      // throws ClassCastException rather than reaching the missing-view message.
      CalendarView exSevenCalendar = ViewBindings.findChildViewById(rootView, id);
      if (exSevenCalendar == null) {
        break missingId;
      }

      id = R.id.slotsLayout;
      LinearLayout slotsLayout = ViewBindings.findChildViewById(rootView, id);
      if (slotsLayout == null) {
        break missingId;
      }

      id = R.id.morningSlotTitle;
      TextView morningSlotTitle = ViewBindings.findChildViewById(rootView, id);
      if (morningSlotTitle == null) {
        break missingId;
      }

      id = R.id.morningSlotLayout;
      LinearLayout morningSlotLayout = ViewBindings.findChildViewById(rootView, id);
      if (morningSlotLayout == null) {
        break missingId;
      }

      id = R.id.afternoonSlotTitle;
      TextView afternoonSlotTitle = ViewBindings.findChildViewById(rootView, id);
      if (afternoonSlotTitle == null) {
        break missingId;
      }

      // afterNoonSlotLayout and afternoonSlotTitle differ in capitalisation, and each lookup uses
      // its own id constant exactly as written.
      id = R.id.afterNoonSlotLayout;
      LinearLayout afterNoonSlotLayout = ViewBindings.findChildViewById(rootView, id);
      if (afterNoonSlotLayout == null) {
        break missingId;
      }

      id = R.id.eveningSlotTitle;
      TextView eveningSlotTitle = ViewBindings.findChildViewById(rootView, id);
      if (eveningSlotTitle == null) {
        break missingId;
      }

      id = R.id.eveningSlotLayout;
      LinearLayout eveningSlotLayout = ViewBindings.findChildViewById(rootView, id);
      if (eveningSlotLayout == null) {
        break missingId;
      }

      id = R.id.privateNoTimeSlotLayout;
      LinearLayout privateNoTimeSlotLayout = ViewBindings.findChildViewById(rootView, id);
      if (privateNoTimeSlotLayout == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.btnNextButton;
      Button btnNextButton = ViewBindings.findChildViewById(rootView, id);
      if (btnNextButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Casting the root happens after every child lookup, so a root that is not a RelativeLayout
      // is detected last and reported as ClassCastException.
      return new FragmentPrivateTimeSlotBinding((RelativeLayout) rootView, threeLayout, exFourPreviousMonthImage, exFourMonthYearText, exFourNextMonthImage, exSevenCalendar, slotsLayout, morningSlotTitle, morningSlotLayout, afternoonSlotTitle, afterNoonSlotLayout, eveningSlotTitle, eveningSlotLayout, privateNoTimeSlotLayout, noInternetLayout, btnTryAgain, btnNextButton, progressBar);
    }
    // Example: a layout without eveningSlotTitle passes ten lookups, breaks on the eleventh with
    // id equal to R.id.eveningSlotTitle, and the message ends in id/eveningSlotTitle; a later
    // missing id such as btnNextButton would not be mentioned.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps a half-bound screen from reaching the caller; no partial binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
