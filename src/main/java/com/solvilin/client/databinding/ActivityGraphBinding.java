/*
 * Turns the activity_graph layout into one object holding its root and three child views. inflate
 * builds the view tree from the layout resource, optionally adds it to a parent, and hands the
 * root to bind. bind looks each required id up once under that root and passes the results to the
 * private constructor, so every instance is fully populated. getRoot returns the tree for the
 * caller to show, and the final fields keep pointing at those same views for the binding's
 * lifetime.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilin.client.R;

/**
 * Holds the views of activity_graph: one body-scan result over the member's scans.
 */
public final class ActivityGraphBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView graphTitle;

  @NonNull
  public final RecyclerView recyclerViewGraph;

  /**
   * Private, so bind is the only way to get an instance, and each argument has already passed its
   * null check there.
   */
  private ActivityGraphBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView graphTitle, @NonNull RecyclerView recyclerViewGraph) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.graphTitle = graphTitle;
    this.recyclerViewGraph = recyclerViewGraph;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGraphBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root get no LayoutParams until the
    // root is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGraphBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    missingId: {
      id = R.id.toolbar;
      // findChildViewById has a generic return type, so a view with this id but of another class
      // throws ClassCastException at this assignment and never reaches the null check.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.graphTitle;
      TextView graphTitle = ViewBindings.findChildViewById(rootView, id);
      if (graphTitle == null) {
        break missingId;
      }

      id = R.id.recyclerViewGraph;
      RecyclerView recyclerViewGraph = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGraph == null) {
        break missingId;
      }

      return new ActivityGraphBinding((RelativeLayout) rootView, toolbar, graphTitle, recyclerViewGraph);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
