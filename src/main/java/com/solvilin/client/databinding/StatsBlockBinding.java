/*
 * Exposes the four TextViews of a stats_block: statsSeeMore and the lifetime, last-30-days and
 * weekly-streak values. The block can be inflated on its own, or bind can wrap a stats_block tree
 * inflated elsewhere. Either way, bind checks every id below the root before building an
 * unchanging holder, and throws at the first one absent. getRoot returns the LinearLayout itself,
 * so callers need no cast.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import com.solvilin.client.R;

/**
 * Holds the views of stats_block: Home's attendance stats.
 */
public final class StatsBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView statsSeeMore;

  @NonNull
  public final TextView statsLifeTimeValue;

  @NonNull
  public final TextView statsLast30DaysValue;

  @NonNull
  public final TextView statsWeeklyStreakValue;

  /**
   * Private, so each instance comes from bind with all four views already found.
   */
  private StatsBlockBinding(@NonNull LinearLayout rootView, @NonNull TextView statsSeeMore, @NonNull TextView statsLifeTimeValue, @NonNull TextView statsLast30DaysValue, @NonNull TextView statsWeeklyStreakValue) {
    this.rootView = rootView;
    this.statsSeeMore = statsSeeMore;
    this.statsLifeTimeValue = statsLifeTimeValue;
    this.statsLast30DaysValue = statsLast30DaysValue;
    this.statsWeeklyStreakValue = statsWeeklyStreakValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.stats_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // The starting 0 of id is replaced by R.id.statsSeeMore before anything reads it. The
    // exception therefore never asks for the name of 0.
    missingId: {
      id = R.id.statsSeeMore;
      // statsSeeMore is checked first, so a block missing it reports that id even if the value
      // views are absent too.
      TextView statsSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (statsSeeMore == null) {
        break missingId;
      }

      id = R.id.statsLifeTimeValue;
      TextView statsLifeTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (statsLifeTimeValue == null) {
        break missingId;
      }

      id = R.id.statsLast30DaysValue;
      TextView statsLast30DaysValue = ViewBindings.findChildViewById(rootView, id);
      if (statsLast30DaysValue == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means all four ids were found.
      id = R.id.statsWeeklyStreakValue;
      TextView statsWeeklyStreakValue = ViewBindings.findChildViewById(rootView, id);
      if (statsWeeklyStreakValue == null) {
        break missingId;
      }

      // The cast comes after every lookup. A root that holds all four views but is not a
      // LinearLayout throws ClassCastException here.
      return new StatsBlockBinding((LinearLayout) rootView, statsSeeMore, statsLifeTimeValue, statsLast30DaysValue, statsWeeklyStreakValue);
    }
    // Example: if only statsWeeklyStreakValue is missing, id ends as R.id.statsWeeklyStreakValue
    // and the message ends with a name of the form package:id/statsWeeklyStreakValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
