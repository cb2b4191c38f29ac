/*
 * Binds one amount_dynamic_layout row, whose root LinearLayout holds two TextViews, to typed final
 * fields. inflate creates the row and hands its root to bind, attaching it first when asked. The
 * root itself becomes amountLayout, and the two TextViews are searched for below it. A missing one
 * ends in an exception instead of a partly filled object.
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
 * Holds the views of amount_dynamic_layout, one line of the bill: its label and amount.
 */
public final class AmountDynamicLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout amountLayout;

  @NonNull
  public final TextView amountTitle;

  @NonNull
  public final TextView accountBalanceValue;

  /**
   * rootView and amountLayout receive the same object from bind, so changes made through either
   * field affect the single root view.
   */
  private AmountDynamicLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout amountLayout, @NonNull TextView amountTitle, @NonNull TextView accountBalanceValue) {
    this.rootView = rootView;
    this.amountLayout = amountLayout;
    this.amountTitle = amountTitle;
    this.accountBalanceValue = accountBalanceValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach. The caller adds getRoot into its container itself.
   */
  @NonNull
  public static AmountDynamicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmountDynamicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.amount_dynamic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmountDynamicLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // amountLayout is taken directly from the root, so only the two TextViews can be reported
    // missing. A root that is not a LinearLayout throws ClassCastException before any lookup runs.
    missingId: {
      // The root view itself carries this id.
      LinearLayout amountLayout = (LinearLayout) rootView;

      // amountTitle is looked up before accountBalanceValue. If both are absent, only amountTitle
      // is named.
      id = R.id.amountTitle;
      TextView amountTitle = ViewBindings.findChildViewById(rootView, id);
      if (amountTitle == null) {
        break missingId;
      }

      id = R.id.accountBalanceValue;
      TextView accountBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (accountBalanceValue == null) {
        break missingId;
      }

      // The same rootView is passed twice, once as the root and once as amountLayout.
      return new AmountDynamicLayoutBinding((LinearLayout) rootView, amountLayout, amountTitle, accountBalanceValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
