/*
 * Binds the bottom_sheet_promo_code layout to three typed fields: the code input, an apply button
 * and a cancel text. inflate builds the tree detached and optionally attaches it. bind then finds
 * each view under the root and either returns the binding or throws a NullPointerException naming
 * the view it could not find. The binding keeps no state besides these final references.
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

import com.google.android.material.textfield.TextInputEditText;

import com.solvilin.client.R;

/**
 * Holds the views of bottom_sheet_promo_code, the sheet where the member types a promo code.
 */
public final class BottomSheetPromoCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A Material TextInputEditText, so the layout must have that class or a subclass at this id. A
   * plain EditText there fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final TextInputEditText promoCodeTextInputEditText;

  @NonNull
  public final Button btnApplyPromoCode;

  @NonNull
  public final TextView cancelPromoCode;

  private BottomSheetPromoCodeBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText promoCodeTextInputEditText, @NonNull Button btnApplyPromoCode, @NonNull TextView cancelPromoCode) {
    this.rootView = rootView;
    this.promoCodeTextInputEditText = promoCodeTextInputEditText;
    this.btnApplyPromoCode = btnApplyPromoCode;
    this.cancelPromoCode = cancelPromoCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not applied until the view is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPromoCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The break statements leave this block before the return, which is the only way execution
    // reaches the lines that build the error message.
    missingId: {
      id = R.id.promoCodeTextInputEditText;
      TextInputEditText promoCodeTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeTextInputEditText == null) {
        break missingId;
      }

      id = R.id.btnApplyPromoCode;
      Button btnApplyPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyPromoCode == null) {
        break missingId;
      }

      id = R.id.cancelPromoCode;
      TextView cancelPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (cancelPromoCode == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout and throws ClassCastException otherwise. No check
      // runs on the root before this.
      return new BottomSheetPromoCodeBinding((LinearLayout) rootView, promoCodeTextInputEditText, btnApplyPromoCode, cancelPromoCode);
    }
    // id still holds the failed lookup's value, so the message names that view in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
