/*
 * Binds one failed-payment entry: a LinearLayout root holding four TextViews, an ImageView and a
 * retry Button. inflate builds the view tree and passes it to bind. bind resolves the seven
 * children in a fixed order and either returns a binding whose public fields point straight at
 * them, or throws naming the first id it could not find. The binding holds references only, so
 * text, images and click handling are left entirely to the caller.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import com.solvilin.client.R;

/**
 * Holds the views of failedpayment_item: one failed payment with its retry.
 */
public final class FailedpaymentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView failedPaymentDescription;

  @NonNull
  public final TextView failedPaymentDate;

  @NonNull
  public final TextView siteName;

  /**
   * Typed as ImageView in bind. The lookup is cast at assignment, so a view of an unrelated class
   * carrying this id fails with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ImageView cardTypeImage;

  @NonNull
  public final TextView cardLastFourDigit;

  @NonNull
  public final TextView failedPaymentAmount;

  /**
   * bind gives this button no listener, so the retry action does nothing until a caller sets one.
   */
  @NonNull
  public final Button btnRetryPayment;

  /**
   * Private, so an instance exists only after bind has confirmed all seven children are present.
   */
  private FailedpaymentItemBinding(@NonNull LinearLayout rootView, @NonNull TextView failedPaymentDescription, @NonNull TextView failedPaymentDate, @NonNull TextView siteName, @NonNull ImageView cardTypeImage, @NonNull TextView cardLastFourDigit, @NonNull TextView failedPaymentAmount, @NonNull Button btnRetryPayment) {
    this.rootView = rootView;
    this.failedPaymentDescription = failedPaymentDescription;
    this.failedPaymentDate = failedPaymentDate;
    this.siteName = siteName;
    this.cardTypeImage = cardTypeImage;
    this.cardLastFourDigit = cardLastFourDigit;
    this.failedPaymentAmount = failedPaymentAmount;
    this.btnRetryPayment = btnRetryPayment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FailedpaymentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the row gets no layout params from a container until one adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FailedpaymentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.failedpayment_item, parent, false);
    if (attachToParent) {
      // Adding here rather than through the inflater keeps root as the row, which bind needs.
      // Attaching in the inflater would return the parent instead.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FailedpaymentItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // Lookups leave this block early on the first null. The statements after it therefore run only
    // when a child is missing, and id is then the id of that child.
    missingId: {
      id = R.id.failedPaymentDescription;
      TextView failedPaymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (failedPaymentDescription == null) {
        break missingId;
      }

      id = R.id.failedPaymentDate;
      TextView failedPaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (failedPaymentDate == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.cardTypeImage;
      ImageView cardTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeImage == null) {
        break missingId;
      }

      id = R.id.cardLastFourDigit;
      TextView cardLastFourDigit = ViewBindings.findChildViewById(rootView, id);
      if (cardLastFourDigit == null) {
        break missingId;
      }

      id = R.id.failedPaymentAmount;
      TextView failedPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (failedPaymentAmount == null) {
        break missingId;
      }

      id = R.id.btnRetryPayment;
      Button btnRetryPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryPayment == null) {
        break missingId;
      }

      // The root cast happens last, so a non-LinearLayout root is only noticed once all seven ids
      // have been found.
      return new FailedpaymentItemBinding((LinearLayout) rootView, failedPaymentDescription, failedPaymentDate, siteName, cardTypeImage, cardLastFourDigit, failedPaymentAmount, btnRetryPayment);
    }
    // With seven lookups in order, a row missing both siteName and btnRetryPayment reports
    // siteName, the third lookup, and btnRetryPayment is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
