/*
 * Gives typed access to the three TextViews of one scan_result_row, holding a device's name,
 * profile and details. Both inflate overloads create a fresh view tree and pass it to bind, and
 * bind can also wrap a tree inflated elsewhere. Lookups run in a fixed order: details, then name,
 * then profile. They stop at the first failure, so when several views are absent only the first in
 * that order is named in the exception. Once built, an instance never changes which views it
 * points to.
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
 * Holds the views of the scan_result_row layout (one device a scan found), found once by id. Every
 * field is set only through bind, which refuses to build the object unless all of them were found.
 */
public final class ScanResultRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewDetails;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewProfile;

  /**
   * Private, so the only way to get an instance is bind, which passes views it has already found.
   */
  private ScanResultRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewDetails,
      @NonNull TextView textViewName,
      @NonNull TextView textViewProfile) {
    this.rootView = rootView;
    this.textViewDetails = textViewDetails;
    this.textViewName = textViewName;
    this.textViewProfile = textViewProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanResultRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller decides where the row goes.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ScanResultRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater build the root's layout params from
    // parent without adding it. The add happens just below only when asked, so the row is never
    // attached twice.
    View root = inflater.inflate(R.layout.scan_result_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from scan_result_row. The root must be a LinearLayout, and every
   * listed id must be present somewhere under it.
   */
  @NonNull
  public static ScanResultRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      id = R.id.textViewDetails;
      // Details is checked first, so a row missing it reports textViewDetails even if name and
      // profile are absent too.
      TextView textViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetails == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewProfile;
      TextView textViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (textViewProfile == null) {
        break missingId;
      }

      // The cast runs only after all three children were found. A root that holds them but is not
      // a LinearLayout throws ClassCastException here rather than the missing-view error.
      return new ScanResultRowBinding((LinearLayout) rootView, textViewDetails, textViewName, textViewProfile);
    }
    // Example: if only textViewProfile is absent, the first two lookups succeed and id is left as
    // R.id.textViewProfile. The message then ends with a name of the form
    // package:id/textViewProfile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
