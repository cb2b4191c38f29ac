/*
 * Binds introoffer_row, one intro offer card held in a FrameLayout root. The card has a name,
 * description, price and free label, plus three nested LinearLayouts that group them. inflate
 * builds the card detached, attaches it only on request, then calls bind. bind looks up all seven
 * views in alphabetical field order and throws on the first missing one, so a built binding always
 * has every reference set.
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
 * Holds the views of introoffer_row, one intro offer card.
 */
public final class IntroofferRowBinding implements ViewBinding {
  /**
   * The root type is FrameLayout here, unlike the LinearLayout roots of the other row bindings. So
   * getRoot returns a FrameLayout and bind's final cast expects one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView freeTextView;

  /**
   * introOfferLayout, introOfferMainLayout and introOfferNameLayout are three separate ids.
   * Renaming any one of them in the layout makes bind throw, naming it.
   */
  @NonNull
  public final LinearLayout introOfferLayout;

  @NonNull
  public final LinearLayout introOfferMainLayout;

  @NonNull
  public final LinearLayout introOfferNameLayout;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView priceTextView;

  private IntroofferRowBinding(@NonNull FrameLayout rootView, @NonNull TextView descriptionTextView, @NonNull TextView freeTextView, @NonNull LinearLayout introOfferLayout, @NonNull LinearLayout introOfferMainLayout, @NonNull LinearLayout introOfferNameLayout, @NonNull TextView nameTextView, @NonNull TextView priceTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.freeTextView = freeTextView;
    this.introOfferLayout = introOfferLayout;
    this.introOfferMainLayout = introOfferMainLayout;
    this.introOfferNameLayout = introOfferNameLayout;
    this.nameTextView = nameTextView;
    this.priceTextView = priceTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroofferRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroofferRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent provide layout params without adding the
    // view. The addView below is what attaches it, so the parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.introoffer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroofferRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.freeTextView;
      TextView freeTextView = ViewBindings.findChildViewById(rootView, id);
      if (freeTextView == null) {
        break missingId;
      }

      id = R.id.introOfferLayout;
      LinearLayout introOfferLayout = ViewBindings.findChildViewById(rootView, id);
      if (introOfferLayout == null) {
        break missingId;
      }

      id = R.id.introOfferMainLayout;
      LinearLayout introOfferMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (introOfferMainLayout == null) {
        break missingId;
      }

      id = R.id.introOfferNameLayout;
      LinearLayout introOfferNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (introOfferNameLayout == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      // Example: a card layout lacking freeTextView stops right after descriptionTextView
      // succeeds, with id = R.id.freeTextView. The remaining five views are never searched and no
      // binding is returned.
      return new IntroofferRowBinding((FrameLayout) rootView, descriptionTextView, freeTextView, introOfferLayout, introOfferMainLayout, introOfferNameLayout, nameTextView, priceTextView);
    }
    // getResourceName gives the package:id/entry form of the id, which is appended to the message
    // of the NullPointerException thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
