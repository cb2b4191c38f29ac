/*
 * Binds layout_giftcard_design_row to typed fields. inflate builds the tree from the resource and
 * passes its root to bind. bind finds the design block, the cover image and the check box by id,
 * in that order. The first missing id stops the lookups and is named in a NullPointerException;
 * otherwise the private constructor stores the cast root and the three views, none of them null.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.refactor.library.SmoothCheckBox;

import com.solvilin.client.R;

/**
 * Holds the views of layout_giftcard_design_row, one design a gift card can be sent in.
 */
public final class LayoutGiftcardDesignRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found among the root's descendants, so it is not the LinearLayout that getRoot returns.
   */
  @NonNull
  public final RelativeLayout giftCardDesignBlockLayout;

  @NonNull
  public final ImageView giftCardDesignCover;

  /**
   * LayoutGiftCardRowBinding binds the same id name, giftCheckBox. Each binding searches only its
   * own inflated tree, so neither one reaches the other's view.
   */
  @NonNull
  public final SmoothCheckBox giftCheckBox;

  /**
   * Only bind calls this private constructor, after every argument has passed its null check.
   */
  private LayoutGiftcardDesignRowBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout giftCardDesignBlockLayout, @NonNull ImageView giftCardDesignCover, @NonNull SmoothCheckBox giftCheckBox) {
    this.rootView = rootView;
    this.giftCardDesignBlockLayout = giftCardDesignBlockLayout;
    this.giftCardDesignCover = giftCardDesignCover;
    this.giftCheckBox = giftCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGiftcardDesignRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGiftcardDesignRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_giftcard_design_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGiftcardDesignRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.giftCardDesignBlockLayout;
      RelativeLayout giftCardDesignBlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftCardDesignBlockLayout == null) {
        break missingId;
      }

      id = R.id.giftCardDesignCover;
      ImageView giftCardDesignCover = ViewBindings.findChildViewById(rootView, id);
      if (giftCardDesignCover == null) {
        break missingId;
      }

      id = R.id.giftCheckBox;
      // The generic lookup casts to SmoothCheckBox on assignment. A view of another class under
      // this id throws ClassCastException instead of reaching the null check.
      SmoothCheckBox giftCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (giftCheckBox == null) {
        break missingId;
      }

      return new LayoutGiftcardDesignRowBinding((LinearLayout) rootView, giftCardDesignBlockLayout, giftCardDesignCover, giftCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
