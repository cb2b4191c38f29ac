/*
 * Wraps one scan-result row so callers reach its root LinearLayout and five TextViews through
 * final fields instead of repeated lookups. Both inflate overloads end in bind. bind looks each
 * child up once, in a fixed order, and either builds the binding or throws, naming the first id it
 * could not find. Instances share no state, and each inflate call builds its own view tree.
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
 * Holds the views of evolt_result_row: one Evolt scan.
 */
public final class EvoltResultRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView scanDate;

  @NonNull
  public final TextView weightValue;

  @NonNull
  public final TextView bodyFatValue;

  @NonNull
  public final TextView lbmValue;

  @NonNull
  public final TextView vflValue;

  /**
   * Private, so every instance comes from bind and therefore holds five non-null views that were
   * all found under rootView.
   */
  private EvoltResultRowBinding(@NonNull LinearLayout rootView, @NonNull TextView scanDate, @NonNull TextView weightValue, @NonNull TextView bodyFatValue, @NonNull TextView lbmValue, @NonNull TextView vflValue) {
    this.rootView = rootView;
    this.scanDate = scanDate;
    this.weightValue = weightValue;
    this.bodyFatValue = bodyFatValue;
    this.lbmValue = lbmValue;
    this.vflValue = vflValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvoltResultRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the row's
    // root has none until a container that later adds it supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvoltResultRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.evolt_result_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvoltResultRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // Every failed lookup jumps to one shared error path from this labelled block. Reaching the
    // block's end means returning, so the code after it runs only on failure. At that point id
    // always holds a real view id, never the starting 0.
    missingId: {
      id = R.id.scanDate;
      TextView scanDate = ViewBindings.findChildViewById(rootView, id);
      if (scanDate == null) {
        break missingId;
      }

      id = R.id.weightValue;
      TextView weightValue = ViewBindings.findChildViewById(rootView, id);
      if (weightValue == null) {
        break missingId;
      }

      id = R.id.bodyFatValue;
      TextView bodyFatValue = ViewBindings.findChildViewById(rootView, id);
      if (bodyFatValue == null) {
        break missingId;
      }

      id = R.id.lbmValue;
      TextView lbmValue = ViewBindings.findChildViewById(rootView, id);
      if (lbmValue == null) {
        break missingId;
      }

      id = R.id.vflValue;
      TextView vflValue = ViewBindings.findChildViewById(rootView, id);
      if (vflValue == null) {
        break missingId;
      }

      // The cast comes after all five lookups, so a root of another type with every id present
      // fails here with a ClassCastException rather than the missing-view error.
      return new EvoltResultRowBinding((LinearLayout) rootView, scanDate, weightValue, bodyFatValue, lbmValue, vflValue);
    }
    // Only the first absent view in lookup order is named. If weightValue and vflValue are both
    // missing, the search stops at weightValue, and the message ends with its full resource name,
    // such as com.solvilin.client:id/weightValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
