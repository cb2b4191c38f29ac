/*
 * Binds the views of the visit_history_row layout to typed fields, so a list row can fill in one
 * visit without looking its views up again. inflate builds the layout and passes its root to bind.
 * bind can also wrap a view that already exists, such as a recycled row. bind looks up all ten
 * children in a fixed order and either returns a binding that holds every one of them or throws,
 * so a binding never has a null field. The fields are final, so a binding stays tied to the one
 * row it was built from.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.solvilin.client.R;

/**
 * Holds the views of visit_history_row: one visit.
 */
public final class VisitHistoryRowBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the view it is given to LinearLayout, so the layout's
   * root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout visitHistoryLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView visitDescription;

  @NonNull
  public final TextView instructorName;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final TextView status;

  @NonNull
  public final Button btnRateSession;

  @NonNull
  public final LinearLayout receivedFeedbackLayout;

  @NonNull
  public final AppCompatCheckBox receivedFeedbackCheckBox;

  /**
   * The constructor is private, so bind is the only way to make a binding, and every field is set
   * only after its lookup has succeeded.
   */
  private VisitHistoryRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout visitHistoryLayout, @NonNull TextView date, @NonNull TextView time, @NonNull TextView visitDescription, @NonNull TextView instructorName, @NonNull TextView siteName, @NonNull TextView status, @NonNull Button btnRateSession, @NonNull LinearLayout receivedFeedbackLayout, @NonNull AppCompatCheckBox receivedFeedbackCheckBox) {
    this.rootView = rootView;
    this.visitHistoryLayout = visitHistoryLayout;
    this.date = date;
    this.time = time;
    this.visitDescription = visitDescription;
    this.instructorName = instructorName;
    this.siteName = siteName;
    this.status = status;
    this.btnRateSession = btnRateSession;
    this.receivedFeedbackLayout = receivedFeedbackLayout;
    this.receivedFeedbackCheckBox = receivedFeedbackCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached, and the layout_width and layout_height on the row's
    // root are not turned into layout params. The container that later receives the row decides
    // them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.visit_history_row, parent, false);
    // Inflation is told not to attach so that it returns the row itself, not the parent, and bind
    // needs the row. When asked, the row is then added to the parent here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitHistoryRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // This is a labeled block. A failed lookup breaks out of it to the error path below, and id
    // still holds the id that failed. Only when all ten views are found does the code reach the
    // return inside the block.
    missingId: {
      id = R.id.visitHistoryLayout;
      LinearLayout visitHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitHistoryLayout == null) {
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

      id = R.id.visitDescription;
      TextView visitDescription = ViewBindings.findChildViewById(rootView, id);
      if (visitDescription == null) {
        break missingId;
      }

      id = R.id.instructorName;
      TextView instructorName = ViewBindings.findChildViewById(rootView, id);
      if (instructorName == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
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

      id = R.id.receivedFeedbackLayout;
      LinearLayout receivedFeedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (receivedFeedbackLayout == null) {
        break missingId;
      }

      id = R.id.receivedFeedbackCheckBox;
      AppCompatCheckBox receivedFeedbackCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (receivedFeedbackCheckBox == null) {
        break missingId;
      }

      // Each lookup above only needs its id to exist under rootView. This cast also needs rootView
      // itself to be a LinearLayout, and otherwise it throws ClassCastException.
      return new VisitHistoryRowBinding((LinearLayout) rootView, visitHistoryLayout, date, time, visitDescription, instructorName, siteName, status, btnRateSession, receivedFeedbackLayout, receivedFeedbackCheckBox);
    }
    // The lookups stop at the first view they can't find. If several views are missing, only the
    // first in the order above is named, by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
