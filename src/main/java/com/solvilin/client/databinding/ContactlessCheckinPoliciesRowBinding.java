/*
 * Wraps one inflated policy row so callers reach its checkbox, its text and the layout around them
 * through typed fields instead of repeated id lookups. Callers either inflate the row here or pass
 * an already inflated view to bind. Both paths end in bind, which searches the tree once and then
 * either returns a fully filled object or throws.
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

/**
 * Holds the views of the contactless_checkin_policies_row layout (one policy to agree to before a
 * contactless check-in), found once by id. Every field is set only through bind, which refuses to
 * build the object unless all of them were found.
 */
public final class ContactlessCheckinPoliciesRowBinding implements ViewBinding {
  /**
   * Returned by getRoot. Its type is fixed by the cast in bind, which runs only after every child
   * lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox policyCheckBox;

  @NonNull
  public final RelativeLayout policyLayout;

  @NonNull
  public final TextView policyText;

  private ContactlessCheckinPoliciesRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox policyCheckBox,
      @NonNull RelativeLayout policyLayout,
      @NonNull TextView policyText) {
    this.rootView = rootView;
    this.policyCheckBox = policyCheckBox;
    this.policyLayout = policyLayout;
    this.policyText = policyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactlessCheckinPoliciesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ContactlessCheckinPoliciesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without adding
    // the view. The add, when requested, happens just below, so the view is added at most once.
    View root = inflater.inflate(R.layout.contactless_checkin_policies_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from contactless_checkin_policies_row. The root must be a
   * LinearLayout, and every listed id must be present somewhere under it.
   */
  @NonNull
  public static ContactlessCheckinPoliciesRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      id = R.id.policyCheckBox;
      // findChildViewById searches every descendant of the root, so the checkbox may sit at any
      // depth, for example inside policyLayout.
      AppCompatCheckBox policyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (policyCheckBox == null) {
        break missingId;
      }

      id = R.id.policyLayout;
      RelativeLayout policyLayout = ViewBindings.findChildViewById(rootView, id);
      if (policyLayout == null) {
        break missingId;
      }

      id = R.id.policyText;
      TextView policyText = ViewBindings.findChildViewById(rootView, id);
      if (policyText == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view. A root that is not a LinearLayout throws
      // ClassCastException here, after the ids are already known to exist.
      return new ContactlessCheckinPoliciesRowBinding((LinearLayout) rootView, policyCheckBox, policyLayout, policyText);
    }
    // Example: with policyText absent, id holds R.id.policyText here and the message reads Missing
    // required view with ID: com.solvilin.client:id/policyText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
