/*
 * Binds the three views of one class_time_gridview_row item to typed fields, so callers do not
 * repeat findViewById calls. Either inflate overload builds the view tree and passes it to bind.
 * bind looks up each id in turn and throws on the first one it cannot find. Otherwise it casts the
 * root and calls the private constructor, and getRoot later returns that same root object.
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
 * Holds the views of class_time_gridview_row: one class-time filter (label and hours).
 */
public final class ClassTimeGridviewRowBinding implements ViewBinding {
  /**
   * Same object that bind received, typed as LinearLayout by the cast there; getRoot hands it back
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout classTimeLayout;

  @NonNull
  public final TextView classTimeTextView;

  @NonNull
  public final TextView classTimeValTextView;

  /**
   * Private, so bind is the only caller and every field is known to be non-null once an instance
   * exists.
   */
  private ClassTimeGridviewRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout classTimeLayout,
      @NonNull TextView classTimeTextView,
      @NonNull TextView classTimeValTextView) {
    this.rootView = rootView;
    this.classTimeLayout = classTimeLayout;
    this.classTimeTextView = classTimeTextView;
    this.classTimeValTextView = classTimeValTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassTimeGridviewRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout attributes are not applied until some parent adds the row.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ClassTimeGridviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; a non-null parent still shapes the root's
    // layout params, and any attaching is done by addView below, before bind runs.
    View root = inflater.inflate(R.layout.class_time_gridview_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from class_time_gridview_row. The root must be a LinearLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static ClassTimeGridviewRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      id = R.id.classTimeLayout;
      LinearLayout classTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (classTimeLayout == null) {
        break missingId;
      }

      id = R.id.classTimeTextView;
      TextView classTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (classTimeTextView == null) {
        break missingId;
      }

      id = R.id.classTimeValTextView;
      TextView classTimeValTextView = ViewBindings.findChildViewById(rootView, id);
      if (classTimeValTextView == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, so a missing view is always reported
      // before a wrong root type would raise ClassCastException.
      return new ClassTimeGridviewRowBinding((LinearLayout) rootView, classTimeLayout, classTimeTextView, classTimeValTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
