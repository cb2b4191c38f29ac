/*
 * Gives typed access to one stats_history_row: the monthTitle text, the monthValueProgress bar and
 * the monthValueCount text. Both inflate overloads create a new tree and call bind. bind checks
 * the three ids below the root in that order, then builds the holder or throws naming the first
 * missing id.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import com.solvilin.client.R;

/**
 * Holds the views of stats_history_row: one month of the member's attendances.
 */
public final class StatsHistoryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView monthTitle;

  @NonNull
  public final ProgressBar monthValueProgress;

  @NonNull
  public final TextView monthValueCount;

  /**
   * Private; only bind creates instances, after finding every view.
   */
  private StatsHistoryRowBinding(@NonNull LinearLayout rootView, @NonNull TextView monthTitle, @NonNull ProgressBar monthValueProgress, @NonNull TextView monthValueCount) {
    this.rootView = rootView;
    this.monthTitle = monthTitle;
    this.monthValueProgress = monthValueProgress;
    this.monthValueCount = monthValueCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes are not applied until the caller adds the row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.stats_history_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsHistoryRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // The initial 0 is always overwritten by R.id.monthTitle before id is read.
    missingId: {
      id = R.id.monthTitle;
      TextView monthTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthTitle == null) {
        break missingId;
      }

      id = R.id.monthValueProgress;
      // The view under this id must be a ProgressBar or a subclass. Any other type makes this
      // assignment throw ClassCastException.
      ProgressBar monthValueProgress = ViewBindings.findChildViewById(rootView, id);
      if (monthValueProgress == null) {
        break missingId;
      }

      id = R.id.monthValueCount;
      TextView monthValueCount = ViewBindings.findChildViewById(rootView, id);
      if (monthValueCount == null) {
        break missingId;
      }

      // Reached only when all three children exist. A root that is not a LinearLayout fails here
      // with ClassCastException.
      return new StatsHistoryRowBinding((LinearLayout) rootView, monthTitle, monthValueProgress, monthValueCount);
    }
    // Example: if only monthValueCount is missing, id is left as R.id.monthValueCount and the
    // message ends with a name of the form package:id/monthValueCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
