/*
 * Exposes the five child views of one select_payment_method_row as typed final fields, with the
 * LinearLayout root reached through getRoot. Creation always goes through bind, either from the
 * two inflate overloads or directly on a tree inflated elsewhere. bind searches below the root for
 * each id in declaration order and throws at the first one not found. An instance never changes
 * after construction, so it can stay with its row as long as the row's views exist.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of select_payment_method_row: one way to pay for the session.
 */
public final class SelectPaymentMethodRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout payCasualRate;

  @NonNull
  public final ImageView paymentImage;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout casualLayout;

  @NonNull
  public final TextView casualValue;

  /**
   * Private; bind is the only caller and has already checked every argument for null.
   */
  private SelectPaymentMethodRowBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout payCasualRate,
      @NonNull ImageView paymentImage,
      @NonNull TextView name,
      @NonNull LinearLayout casualLayout,
      @NonNull TextView casualValue) {
    this.rootView = rootView;
    this.payCasualRate = payCasualRate;
    this.paymentImage = paymentImage;
    this.name = name;
    this.casualLayout = casualLayout;
    this.casualValue = casualValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPaymentMethodRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static SelectPaymentMethodRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is left to the next step, and parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.select_payment_method_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from select_payment_method_row. The root must be a LinearLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static SelectPaymentMethodRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      // payCasualRate is checked first, so a row missing it reports that id even if later views
      // are missing as well.
      id = R.id.payCasualRate;
      RelativeLayout payCasualRate = ViewBindings.findChildViewById(rootView, id);
      if (payCasualRate == null) {
        break missingId;
      }

      id = R.id.paymentImage;
      ImageView paymentImage = ViewBindings.findChildViewById(rootView, id);
      if (paymentImage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // casualLayout and casualValue are both required. Hiding them through visibility does not
      // stop findViewById from finding them, but removing them from the layout makes bind throw.
      id = R.id.casualLayout;
      LinearLayout casualLayout = ViewBindings.findChildViewById(rootView, id);
      if (casualLayout == null) {
        break missingId;
      }

      id = R.id.casualValue;
      TextView casualValue = ViewBindings.findChildViewById(rootView, id);
      if (casualValue == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed. A found root that is not a
      // LinearLayout fails here with ClassCastException.
      return new SelectPaymentMethodRowBinding((LinearLayout) rootView, payCasualRate, paymentImage, name, casualLayout, casualValue);
    }
    // Example: with everything present except casualValue, id ends as R.id.casualValue. The
    // message then ends with a name of the form package:id/casualValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
