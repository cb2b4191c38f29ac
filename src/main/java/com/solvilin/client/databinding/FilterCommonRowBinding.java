/*
 * Binds one selectable value of a filter sheet: a LinearLayout root holding a RelativeLayout, a
 * CircleImageView, a name TextView and an AppCompatCheckBox. Callers inflate through either
 * overload or bind an existing view. Either way bind resolves the four children in order, and the
 * constructor stores them in public final fields. Nothing here sets the checkbox state or handles
 * ticks, so instances only give fast access to the row's views.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilin.client.R;
import com.solvilin.client.view.widgets.CircleImageView;

/**
 * Holds the views of the filter_common_row layout: one value of a filter sheet, with its tick.
 */
public final class FilterCommonRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A RelativeLayout nested inside the root; it is found by its own id, not taken from rootView.
   */
  @NonNull
  public final RelativeLayout filterCommonCheckedLayout;

  /**
   * Typed as the app's CircleImageView. A lookup that finds another view class under this id fails
   * with a ClassCastException at assignment, before the null check.
   */
  @NonNull
  public final CircleImageView filterCommonImageView;

  @NonNull
  public final TextView filterCommonName;

  @NonNull
  public final AppCompatCheckBox filterCommonCheckBox;

  /**
   * Private, so instances only come from bind with all four children already checked as non-null.
   */
  private FilterCommonRowBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout filterCommonCheckedLayout,
      @NonNull CircleImageView filterCommonImageView,
      @NonNull TextView filterCommonName,
      @NonNull AppCompatCheckBox filterCommonCheckBox) {
    this.rootView = rootView;
    this.filterCommonCheckedLayout = filterCommonCheckedLayout;
    this.filterCommonImageView = filterCommonImageView;
    this.filterCommonName = filterCommonName;
    this.filterCommonCheckBox = filterCommonCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterCommonRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container until the row is added to one.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static FilterCommonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_common_row, parent, false);
    if (attachToParent) {
      // The inflater was told not to attach, because attaching there would return the parent
      // rather than the row.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from filter_common_row. The root must be a LinearLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static FilterCommonRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // Any null lookup leaves the block, and the code after it runs only in that case. Exactly one
    // view is ever reported, the first missing one in lookup order.
    missingId: {
      id = R.id.filterCommonCheckedLayout;
      RelativeLayout filterCommonCheckedLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterCommonCheckedLayout == null) {
        break missingId;
      }

      id = R.id.filterCommonImageView;
      CircleImageView filterCommonImageView = ViewBindings.findChildViewById(rootView, id);
      if (filterCommonImageView == null) {
        break missingId;
      }

      id = R.id.filterCommonName;
      TextView filterCommonName = ViewBindings.findChildViewById(rootView, id);
      if (filterCommonName == null) {
        break missingId;
      }

      id = R.id.filterCommonCheckBox;
      AppCompatCheckBox filterCommonCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (filterCommonCheckBox == null) {
        break missingId;
      }

      // The root cast is the final check; a wrong root type is reported as a ClassCastException
      // only after every child has been found.
      return new FilterCommonRowBinding((LinearLayout) rootView, filterCommonCheckedLayout, filterCommonImageView, filterCommonName, filterCommonCheckBox);
    }
    // For example, a row lacking filterCommonName and filterCommonCheckBox reports
    // filterCommonName, because the search stops at the third lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
