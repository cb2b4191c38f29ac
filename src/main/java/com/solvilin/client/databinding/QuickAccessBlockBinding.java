/*
 * Binds a LinearLayout-rooted layout holding two FrameLayouts, each paired with a text view.
 * inflate creates the tree and hands its root to bind. bind looks up the four ids in order and
 * builds the binding only when every one is present, or else throws an exception naming the first
 * missing id.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import com.solvilin.client.R;

/**
 * Holds the views of quick_access_block: Home's refer-a-friend and buy-a-gift-card buttons.
 */
public final class QuickAccessBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as FrameLayout, not Button, so the view behind btnReferFriend must be a FrameLayout
   * or a subclass, or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final FrameLayout btnReferFriend;

  @NonNull
  public final TextView txvReferFriend;

  @NonNull
  public final FrameLayout btnBuyGiftCard;

  @NonNull
  public final TextView txvBuyGiftCard;

  /**
   * Parameters alternate FrameLayout and TextView. Swapping btnReferFriend with btnBuyGiftCard, or
   * the two text views, in bind's call would still compile and attach the wrong views.
   */
  private QuickAccessBlockBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnReferFriend, @NonNull TextView txvReferFriend, @NonNull FrameLayout btnBuyGiftCard, @NonNull TextView txvBuyGiftCard) {
    this.rootView = rootView;
    this.btnReferFriend = btnReferFriend;
    this.txvReferFriend = txvReferFriend;
    this.btnBuyGiftCard = btnBuyGiftCard;
    this.txvBuyGiftCard = txvBuyGiftCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickAccessBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickAccessBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.quick_access_block, parent, false);
    // Because the inflater was told not to attach, it returned the layout root, and the attach to
    // parent happens here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickAccessBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // Lookups run from btnReferFriend to txvBuyGiftCard. If txvReferFriend and btnBuyGiftCard are
    // both absent, the message names txvReferFriend.
    missingId: {
      id = R.id.btnReferFriend;
      FrameLayout btnReferFriend = ViewBindings.findChildViewById(rootView, id);
      if (btnReferFriend == null) {
        break missingId;
      }

      id = R.id.txvReferFriend;
      TextView txvReferFriend = ViewBindings.findChildViewById(rootView, id);
      if (txvReferFriend == null) {
        break missingId;
      }

      id = R.id.btnBuyGiftCard;
      FrameLayout btnBuyGiftCard = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyGiftCard == null) {
        break missingId;
      }

      id = R.id.txvBuyGiftCard;
      TextView txvBuyGiftCard = ViewBindings.findChildViewById(rootView, id);
      if (txvBuyGiftCard == null) {
        break missingId;
      }

      // All four children are found by this point. The root cast still throws ClassCastException
      // if the root is not a LinearLayout.
      return new QuickAccessBlockBinding((LinearLayout) rootView, btnReferFriend, txvReferFriend, btnBuyGiftCard, txvBuyGiftCard);
    }
    // The initial zero in id is always overwritten before any break, so a real resource id is
    // always resolved here.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no throws clause, and no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
