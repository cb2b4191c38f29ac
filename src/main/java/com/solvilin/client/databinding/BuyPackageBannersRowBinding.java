/*
 * Binds one buy_package_banners_row item: a RelativeLayout root, a ConstraintLayout, an ImageView
 * and a CardView, each found by id. inflate builds the row detached, adds it to the parent only on
 * request, and passes the row root to bind. bind looks up the three views in order, throws naming
 * the first absent one, and otherwise returns a binding whose fields never change.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of buy_package_banners_row, one package banner.
 */
public final class BuyPackageBannersRowBinding implements ViewBinding {
  /**
   * Unlike the sheet bindings, the root here is a RelativeLayout, so both the cast in bind and the
   * return type of getRoot use that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout buyPackageBannerCardViewLayout;

  @NonNull
  public final ImageView buyPackageBannerImageView;

  @NonNull
  public final CardView cardViewLayout;

  private BuyPackageBannersRowBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout buyPackageBannerCardViewLayout, @NonNull ImageView buyPackageBannerImageView, @NonNull CardView cardViewLayout) {
    this.rootView = rootView;
    this.buyPackageBannerCardViewLayout = buyPackageBannerCardViewLayout;
    this.buyPackageBannerImageView = buyPackageBannerImageView;
    this.cardViewLayout = cardViewLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyPackageBannersRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the row's layout_ attributes apply only once it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyPackageBannersRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below, so parent must be non-null
    // whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.buy_package_banners_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyPackageBannersRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each break skips the return and reaches the error lines with id still holding the failed
    // lookup.
    missingId: {
      id = R.id.buyPackageBannerCardViewLayout;
      ConstraintLayout buyPackageBannerCardViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyPackageBannerCardViewLayout == null) {
        break missingId;
      }

      id = R.id.buyPackageBannerImageView;
      ImageView buyPackageBannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (buyPackageBannerImageView == null) {
        break missingId;
      }

      // The three lookups are independent searches of the whole tree. Nothing checks that the
      // image or the ConstraintLayout sits inside this CardView.
      id = R.id.cardViewLayout;
      CardView cardViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardViewLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout. A layout whose root is a
      // ConstraintLayout or CardView would fail here even with every id present.
      return new BuyPackageBannersRowBinding((RelativeLayout) rootView, buyPackageBannerCardViewLayout, buyPackageBannerImageView, cardViewLayout);
    }
    // Names only the first absent view. For example, a row missing both buyPackageBannerImageView
    // and cardViewLayout reports buyPackageBannerImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
