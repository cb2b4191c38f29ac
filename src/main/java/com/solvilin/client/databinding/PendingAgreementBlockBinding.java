/*
 * Binds a LinearLayout-rooted layout with a title and a review button beneath it. inflate builds
 * the tree and hands the root to bind. bind looks up title and then btnReviewAgreement and either
 * returns a complete binding or throws an exception naming the first id it could not find.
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
 * Holds the views of pending_agreement_block: Home's alert of agreements to sign.
 */
public final class PendingAgreementBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * R.id.title is the same constant PackageOnholdBlockBinding searches for. Each binding finds it
   * only within its own root, so the two never clash.
   */
  @NonNull
  public final TextView title;

  /**
   * R.id.btnReviewAgreement is also searched by PendingAgreementItemBinding. A layout holding both
   * blocks would match the first view with this id found under the root.
   */
  @NonNull
  public final Button btnReviewAgreement;

  /**
   * Private, so bind is the only caller and every field is non-null.
   */
  private PendingAgreementBlockBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull Button btnReviewAgreement) {
    this.rootView = rootView;
    this.title = title;
    this.btnReviewAgreement = btnReviewAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingAgreementBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PendingAgreementBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pending_agreement_block, parent, false);
    // Inflated with attachToRoot false so the returned view is the layout root. Attaching is
    // therefore done here, after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendingAgreementBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // If both views are missing, the message names title, because it is searched first.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.btnReviewAgreement;
      Button btnReviewAgreement = ViewBindings.findChildViewById(rootView, id);
      if (btnReviewAgreement == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a missing child is reported before a root of the
      // wrong class would throw ClassCastException.
      return new PendingAgreementBlockBinding((LinearLayout) rootView, title, btnReviewAgreement);
    }
    // The zero first stored in id never gets here, since a break always follows an assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
