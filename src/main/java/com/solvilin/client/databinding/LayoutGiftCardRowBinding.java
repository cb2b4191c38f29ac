/*
 * Binds layout_gift_card_row to typed fields. inflate builds the tree, attaches it to a parent
 * only on request, and passes the root to bind. bind finds the checked layout, the SmoothCheckBox
 * and the value text in that order, stops at the first id not found, and reports it by resource
 * name in a NullPointerException. Only a complete lookup reaches the private constructor, so all
 * three fields of an instance are non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.refactor.library.SmoothCheckBox;

import com.solvilin.client.R;

/**
 * Holds the views of layout_gift_card_row, one gift card on sale with its check box.
 */
public final class LayoutGiftCardRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout checkedLayout;

  /**
   * The view declared with this id must be a SmoothCheckBox or a subclass. The generic result of
   * findChildViewById is cast on assignment, and a view of another class throws
   * ClassCastException.
   */
  @NonNull
  public final SmoothCheckBox giftCheckBox;

  @NonNull
  public final TextView giftCardHeaderValue;

  private LayoutGiftCardRowBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout checkedLayout, @NonNull SmoothCheckBox giftCheckBox, @NonNull TextView giftCardHeaderValue) {
    this.rootView = rootView;
    this.checkedLayout = checkedLayout;
    this.giftCheckBox = giftCheckBox;
    this.giftCardHeaderValue = giftCardHeaderValue;
  }

  /**
   * Returns the LinearLayout that bind cast from its argument.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGiftCardRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGiftCardRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_gift_card_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGiftCardRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in declaration order, so a row missing both checkedLayout and
      // giftCardHeaderValue reports checkedLayout.
      id = R.id.checkedLayout;
      RelativeLayout checkedLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkedLayout == null) {
        break missingId;
      }

      id = R.id.giftCheckBox;
      SmoothCheckBox giftCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (giftCheckBox == null) {
        break missingId;
      }

      id = R.id.giftCardHeaderValue;
      TextView giftCardHeaderValue = ViewBindings.findChildViewById(rootView, id);
      if (giftCardHeaderValue == null) {
        break missingId;
      }

      // rootView is cast only after all three children are found; a root that is not a
      // LinearLayout throws ClassCastException here.
      return new LayoutGiftCardRowBinding((LinearLayout) rootView, checkedLayout, giftCheckBox, giftCardHeaderValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
