/*
 * Binds the bottom_sheet_session_policies layout to a cancel text, a pending-policies text, a
 * policies list and an action button. inflate creates the tree detached, attaches it only on
 * request, and passes the layout's own root to bind. bind searches for the four ids in order and
 * throws a NullPointerException naming the first one absent, so a returned binding never has a
 * null field. The instance stores only these final references.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of bottom_sheet_session_policies: the session's policies to agree to before booking.
 */
public final class BottomSheetSessionPoliciesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView pendingSessionPoliciesText;

  @NonNull
  public final RecyclerView policiesRecyclerView;

  /**
   * Only the view reference is stored here. Its label and click behaviour are set by callers.
   */
  @NonNull
  public final Button policyButtonAction;

  private BottomSheetSessionPoliciesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancel,
      @NonNull TextView pendingSessionPoliciesText,
      @NonNull RecyclerView policiesRecyclerView,
      @NonNull Button policyButtonAction) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.pendingSessionPoliciesText = pendingSessionPoliciesText;
    this.policiesRecyclerView = policiesRecyclerView;
    this.policyButtonAction = policyButtonAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSessionPoliciesBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root keeps no layout params from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static BottomSheetSessionPoliciesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded. LayoutInflater then returns the layout root
    // that bind expects, instead of the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_session_policies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from bottom_sheet_session_policies. The root must be a LinearLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static BottomSheetSessionPoliciesBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // The only exit to the error lines is one of the break statements inside this block.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.pendingSessionPoliciesText;
      TextView pendingSessionPoliciesText = ViewBindings.findChildViewById(rootView, id);
      if (pendingSessionPoliciesText == null) {
        break missingId;
      }

      id = R.id.policiesRecyclerView;
      // No adapter or layout manager is set on the list here, so callers must supply both.
      RecyclerView policiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (policiesRecyclerView == null) {
        break missingId;
      }

      id = R.id.policyButtonAction;
      Button policyButtonAction = ViewBindings.findChildViewById(rootView, id);
      if (policyButtonAction == null) {
        break missingId;
      }

      // ClassCastException is thrown when the root is not a LinearLayout, which is a different
      // failure from the missing-view exception below.
      return new BottomSheetSessionPoliciesBinding((LinearLayout) rootView, cancel, pendingSessionPoliciesText, policiesRecyclerView, policyButtonAction);
    }
    // id names the lookup that failed. For example, if only policiesRecyclerView is absent, the
    // first two lookups pass and the message names policiesRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
