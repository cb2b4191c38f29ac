/*
 * Binds layout_home_banner_small_carousel_row to typed fields. inflate builds the tree and passes
 * its root to bind, which finds the banner image, the caption layout and the caption title by id.
 * The row layout field is not looked up: bind passes the root view for both rootView and
 * smallCarouselRowLayout, so they are the same object. A missing child id is reported by name in a
 * NullPointerException.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilin.client.R;

/**
 * Holds the views of layout_home_banner_small_carousel_row: one banner of a Home carousel.
 */
public final class LayoutHomeBannerSmallCarouselRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same ConstraintLayout that getRoot returns, so a listener or padding set through either
   * field lands on one view.
   */
  @NonNull
  public final ConstraintLayout smallCarouselRowLayout;

  @NonNull
  public final ImageView smallCarouselRowImage;

  @NonNull
  public final LinearLayout smallCaptionLayout;

  @NonNull
  public final TextView smallCaptionTitle;

  private LayoutHomeBannerSmallCarouselRowBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout smallCarouselRowLayout, @NonNull ImageView smallCarouselRowImage, @NonNull LinearLayout smallCaptionLayout, @NonNull TextView smallCaptionTitle) {
    this.rootView = rootView;
    this.smallCarouselRowLayout = smallCarouselRowLayout;
    this.smallCarouselRowImage = smallCarouselRowImage;
    this.smallCaptionLayout = smallCaptionLayout;
    this.smallCaptionTitle = smallCaptionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeBannerSmallCarouselRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeBannerSmallCarouselRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_home_banner_small_carousel_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Makes three lookups only; the row layout is taken from the root rather than searched for.
   */
  @NonNull
  public static LayoutHomeBannerSmallCarouselRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    missingId: {
      // The image is checked first, then the caption layout, then the title. If the caption layout
      // and the title are both missing, the message names smallCaptionLayout.
      id = R.id.smallCarouselRowImage;
      ImageView smallCarouselRowImage = ViewBindings.findChildViewById(rootView, id);
      if (smallCarouselRowImage == null) {
        break missingId;
      }

      id = R.id.smallCaptionLayout;
      LinearLayout smallCaptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (smallCaptionLayout == null) {
        break missingId;
      }

      id = R.id.smallCaptionTitle;
      TextView smallCaptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (smallCaptionTitle == null) {
        break missingId;
      }

      // rootView is cast once for each of the two parameters. Both casts yield the same object,
      // and either throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutHomeBannerSmallCarouselRowBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, smallCarouselRowImage, smallCaptionLayout, smallCaptionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
