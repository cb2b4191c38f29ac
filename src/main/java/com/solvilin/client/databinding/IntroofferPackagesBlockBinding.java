/*
 * Binds introoffer_packages_block, a block with two sections. One is an intro offer section with a
 * title, description, price and button; the other is a no-active-packages section with its own
 * button. The binding holds both sections at once, and nothing here changes visibility, so the
 * caller decides which one shows. inflate builds the tree and passes it to bind, which requires
 * all seven views and throws naming the first missing one. No partially bound instance is ever
 * created.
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


import com.solvilin.client.R;

/**
 * Holds the views of introoffer_packages_block: Home's offer block: an intro offer, or the way to buy a package.
 */
public final class IntroofferPackagesBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container of the intro offer section. The title, description, price and btnIntroOffer are
   * found anywhere under the root, not only inside this container, because findChildViewById
   * searches the whole subtree below the root.
   */
  @NonNull
  public final LinearLayout introOfferLayout;

  @NonNull
  public final TextView introOfferTitle;

  @NonNull
  public final TextView introOfferDescription;

  @NonNull
  public final TextView introOfferPrice;

  @NonNull
  public final Button btnIntroOffer;

  /**
   * Container of the other section, whose button is btnNoActPackages. It is bound at the same time
   * as the offer section.
   */
  @NonNull
  public final LinearLayout noActivePackagesLayout;

  @NonNull
  public final Button btnNoActPackages;

  private IntroofferPackagesBlockBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout introOfferLayout, @NonNull TextView introOfferTitle, @NonNull TextView introOfferDescription, @NonNull TextView introOfferPrice, @NonNull Button btnIntroOffer, @NonNull LinearLayout noActivePackagesLayout, @NonNull Button btnNoActPackages) {
    this.rootView = rootView;
    this.introOfferLayout = introOfferLayout;
    this.introOfferTitle = introOfferTitle;
    this.introOfferDescription = introOfferDescription;
    this.introOfferPrice = introOfferPrice;
    this.btnIntroOffer = btnIntroOffer;
    this.noActivePackagesLayout = noActivePackagesLayout;
    this.btnNoActPackages = btnNoActPackages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroofferPackagesBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroofferPackagesBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.introoffer_packages_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroofferPackagesBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    missingId: {
      // Lookups run in field order, offer section first. If both sections were removed from the
      // layout, the message names introOfferLayout, the first id tried.
      id = R.id.introOfferLayout;
      LinearLayout introOfferLayout = ViewBindings.findChildViewById(rootView, id);
      if (introOfferLayout == null) {
        break missingId;
      }

      id = R.id.introOfferTitle;
      TextView introOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (introOfferTitle == null) {
        break missingId;
      }

      id = R.id.introOfferDescription;
      TextView introOfferDescription = ViewBindings.findChildViewById(rootView, id);
      if (introOfferDescription == null) {
        break missingId;
      }

      id = R.id.introOfferPrice;
      TextView introOfferPrice = ViewBindings.findChildViewById(rootView, id);
      if (introOfferPrice == null) {
        break missingId;
      }

      id = R.id.btnIntroOffer;
      Button btnIntroOffer = ViewBindings.findChildViewById(rootView, id);
      if (btnIntroOffer == null) {
        break missingId;
      }

      id = R.id.noActivePackagesLayout;
      LinearLayout noActivePackagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (noActivePackagesLayout == null) {
        break missingId;
      }

      id = R.id.btnNoActPackages;
      Button btnNoActPackages = ViewBindings.findChildViewById(rootView, id);
      if (btnNoActPackages == null) {
        break missingId;
      }

      // Getting here means all seven lookups returned non-null. The root itself is never searched
      // by id, only cast, so the root LinearLayout need not carry any of these ids.
      return new IntroofferPackagesBlockBinding((LinearLayout) rootView, introOfferLayout, introOfferTitle, introOfferDescription, introOfferPrice, btnIntroOffer, noActivePackagesLayout, btnNoActPackages);
    }
    // Example: with only the no-packages button absent, six lookups succeed and id still holds
    // R.id.btnNoActPackages, so getResourceName names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
