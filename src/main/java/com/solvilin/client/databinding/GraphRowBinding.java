/*
 * Binds one graph_row tree so a row can be filled without repeated findViewById calls: a date
 * label, a ProgressBar used as the bar, and a value label. inflate creates the tree and hands it
 * to bind, which resolves all three children or throws. A constructed binding therefore always
 * carries non-null views.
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
 * Holds the views of graph_row: one scan's value of a graph.
 */
public final class GraphRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView graphDate;

  /**
   * A ProgressBar drawn as the graph bar. Whoever fills the row sets its progress; nothing in this
   * class does.
   */
  @NonNull
  public final ProgressBar graphBar;

  @NonNull
  public final TextView graphValue;

  private GraphRowBinding(@NonNull LinearLayout rootView, @NonNull TextView graphDate, @NonNull ProgressBar graphBar, @NonNull TextView graphValue) {
    this.rootView = rootView;
    this.graphDate = graphDate;
    this.graphBar = graphBar;
    this.graphValue = graphValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a free-standing row. Only the three-argument form lets a parent supply layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GraphRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.graph_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraphRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    missingId: {
      id = R.id.graphDate;
      TextView graphDate = ViewBindings.findChildViewById(rootView, id);
      if (graphDate == null) {
        break missingId;
      }

      id = R.id.graphBar;
      ProgressBar graphBar = ViewBindings.findChildViewById(rootView, id);
      if (graphBar == null) {
        break missingId;
      }

      id = R.id.graphValue;
      TextView graphValue = ViewBindings.findChildViewById(rootView, id);
      if (graphValue == null) {
        break missingId;
      }

      // The lookups run date, then bar, then value, so when several children are missing only the
      // first in that order is named. The LinearLayout cast fails only after all three have been
      // found.
      return new GraphRowBinding((LinearLayout) rootView, graphDate, graphBar, graphValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
