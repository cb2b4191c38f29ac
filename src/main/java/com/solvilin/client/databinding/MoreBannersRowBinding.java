/*
 * Wraps one inflated more_banners_row tree. inflate builds it, and bind finds the card and the
 * banner image, then builds the binding. The root RelativeLayout fills both rootView and
 * moreBannerCardViewLayout, so the tappable banner and getRoot are the same view. The CardView and
 * the image are descendants found by id.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of more_banners_row, one banner of the More tab: the card and its image; the root is the tappable banner.
 */
public final class MoreBannersRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardViewLayout;

  /**
   * This is not looked up by id; bind fills it with the root view itself.
   */
  @NonNull
  public final RelativeLayout moreBannerCardViewLayout;

  @NonNull
  public final ImageView moreBannerImageView;

  private MoreBannersRowBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardViewLayout, @NonNull RelativeLayout moreBannerCardViewLayout, @NonNull ImageView moreBannerImageView) {
    this.rootView = rootView;
    this.cardViewLayout = cardViewLayout;
    this.moreBannerCardViewLayout = moreBannerCardViewLayout;
    this.moreBannerImageView = moreBannerImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreBannersRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is only created, not attached, and the caller adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreBannersRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.more_banners_row, parent, false);
    if (attachToParent) {
      // This runs before bind, so a failing lookup leaves the row already in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreBannersRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The card is searched first, so if both views are missing, only cardViewLayout is named in
      // the exception.
      id = R.id.cardViewLayout;
      CardView cardViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardViewLayout == null) {
        break missingId;
      }

      id = R.id.moreBannerImageView;
      ImageView moreBannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (moreBannerImageView == null) {
        break missingId;
      }

      // The root is cast twice, once for each field it fills. A root that is not a RelativeLayout
      // fails here with ClassCastException, even though both lookups passed.
      return new MoreBannersRowBinding((RelativeLayout) rootView, cardViewLayout, (RelativeLayout) rootView, moreBannerImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
