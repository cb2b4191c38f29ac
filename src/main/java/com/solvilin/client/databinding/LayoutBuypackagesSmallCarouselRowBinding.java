/*
 * Binds layout_buypackages_small_carousel_row to typed fields. inflate builds the tree and passes
 * its root to bind, which finds the banner image and then the row layout by id, and only then
 * builds the instance. The first missing id is reported by name in a NullPointerException.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of layout_buypackages_small_carousel_row, one banner of a package banner carousel.
 */
public final class LayoutBuypackagesSmallCarouselRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView smallCarouselRowImage;

  /**
   * Found by id among the root's descendants, so it is a view distinct from the ConstraintLayout
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout smallCarouselRowLayout;

  private LayoutBuypackagesSmallCarouselRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView smallCarouselRowImage, @NonNull ConstraintLayout smallCarouselRowLayout) {
    this.rootView = rootView;
    this.smallCarouselRowImage = smallCarouselRowImage;
    this.smallCarouselRowLayout = smallCarouselRowLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBuypackagesSmallCarouselRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent only to get layout params and attaches by hand afterwards.
   * attachToParent true with a null parent fails on addView.
   */
  @NonNull
  public static LayoutBuypackagesSmallCarouselRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_buypackages_small_carousel_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBuypackagesSmallCarouselRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.smallCarouselRowImage;
      ImageView smallCarouselRowImage = ViewBindings.findChildViewById(rootView, id);
      if (smallCarouselRowImage == null) {
        break missingId;
      }

      // Checked after the image, so a row missing both views reports smallCarouselRowImage.
      id = R.id.smallCarouselRowLayout;
      ConstraintLayout smallCarouselRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (smallCarouselRowLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, once both children exist; a root of
      // another type throws ClassCastException.
      return new LayoutBuypackagesSmallCarouselRowBinding((ConstraintLayout) rootView, smallCarouselRowImage, smallCarouselRowLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
