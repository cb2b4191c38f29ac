/*
 * Wraps one inflated fragment_filter_bottom_sheets_dialog view tree and exposes five of its views
 * as final fields. Both inflate overloads inflate the layout and pass the root to bind. bind
 * resolves the five ids in a fixed order. It either returns a fully filled binding or throws,
 * naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilin.client.R;

/**
 * Holds the views of the fragment_filter_bottom_sheets_dialog layout: a filter sheet of the
 * content list (its values, clear, cancel and view results).
 */
public final class FragmentFilterBottomSheetsDialogBinding implements ViewBinding {
  /**
   * Private; getRoot hands it out already typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final RecyclerView rcActionRecyclerView;

  @NonNull
  public final Button btnViewResults;

  /**
   * Only bind calls this, after every view has been found non-null, so no field is ever null.
   */
  private FragmentFilterBottomSheetsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCancel,
      @NonNull TextView tvTitle,
      @NonNull TextView tvClear,
      @NonNull RecyclerView rcActionRecyclerView,
      @NonNull Button btnViewResults) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
    this.tvClear = tvClear;
    this.rcActionRecyclerView = rcActionRecyclerView;
    this.btnViewResults = btnViewResults;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterBottomSheetsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, which leaves the caller to add getRoot to a
    // container later.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static FragmentFilterBottomSheetsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument means the addView below does any attaching, and a non-null parent is used
    // only to build layout params.
    View root = inflater.inflate(R.layout.fragment_filter_bottom_sheets_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from fragment_filter_bottom_sheets_dialog. The root must be a LinearLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static FragmentFilterBottomSheetsDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvClear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.rcActionRecyclerView;
      RecyclerView rcActionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rcActionRecyclerView == null) {
        break missingId;
      }

      id = R.id.btnViewResults;
      Button btnViewResults = ViewBindings.findChildViewById(rootView, id);
      if (btnViewResults == null) {
        break missingId;
      }

      // The LinearLayout cast is the only check on the root's own type, and it throws
      // ClassCastException for any other root even after all five lookups have succeeded.
      return new FragmentFilterBottomSheetsDialogBinding((LinearLayout) rootView, tvCancel, tvTitle, tvClear, rcActionRecyclerView, btnViewResults);
    }
    // id still holds the value set just before the failed lookup. If tvClear is absent, for
    // example, the message names tvClear even though tvCancel and tvTitle were found. The failure
    // is thrown as NullPointerException, so no partial binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
