/*
 * Binds one item layout with a LinearLayout root, a button, a description text view and a plain
 * view. inflate creates the item and passes its root to bind. bind searches for the three ids in
 * order and returns a binding only when all are found, or else throws an exception that names the
 * first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of policies_and_agreements_item, one agreed policy or signed agreement with its view button.
 */
public final class PoliciesAndAgreementsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnView;

  @NonNull
  public final TextView policiesAndAgreementDescription;

  /**
   * Typed as plain View, so any view class under R.id.view satisfies the lookup. Only its presence
   * is checked, and no ClassCastException can arise for it.
   */
  @NonNull
  public final View view;

  /**
   * Private, so bind is the only caller. The four parameters differ in type, apart from btnView
   * and view both being Views, so view could receive the button without a compile error.
   */
  private PoliciesAndAgreementsItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnView, @NonNull TextView policiesAndAgreementDescription, @NonNull View view) {
    this.rootView = rootView;
    this.btnView = btnView;
    this.policiesAndAgreementDescription = policiesAndAgreementDescription;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoliciesAndAgreementsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoliciesAndAgreementsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.policies_and_agreements_item, parent, false);
    // The inflater returned the item root because attachToRoot was false, so adding it to parent
    // is done here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoliciesAndAgreementsItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // btnView is checked first. If it and view are both absent, the exception names btnView.
    missingId: {
      id = R.id.btnView;
      Button btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.policiesAndAgreementDescription;
      TextView policiesAndAgreementDescription = ViewBindings.findChildViewById(rootView, id);
      if (policiesAndAgreementDescription == null) {
        break missingId;
      }

      // An id named view under the root must exist, even though the field is untyped beyond View.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root cast happens only after all three children are found.
      return new PoliciesAndAgreementsItemBinding((LinearLayout) rootView, btnView, policiesAndAgreementDescription, view);
    }
    // Uses the id stored by the last lookup, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
