/*
 * Binds the package-purchase screen, a RelativeLayout root with sixteen named children. These
 * include three RecyclerViews, separate layouts for no data and no connection, a progress bar, a
 * toolbar and location controls. Callers inflate through either overload or bind an existing view,
 * and every path ends in bind. bind resolves all sixteen ids in a fixed order and builds the
 * binding only if none is missing; otherwise it throws, naming the first id it could not find. The
 * binding holds references only: adapters, visibility changes and click handling all belong to the
 * caller.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of fragment_buy_package: the site, banners, intro offers and packages on sale.
 */
public final class FragmentBuyPackageBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout here, not a LinearLayout, so getRoot returns that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button btnTryagain;

  @NonNull
  public final TextView buyPackageTitle;

  @NonNull
  public final TextView change;

  @NonNull
  public final LinearLayout introOfferCountDots;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final NestedScrollView mainLayout;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * None of the three RecyclerViews is given an adapter or layout manager in this class, so a
   * caller must set both before any items show.
   */
  @NonNull
  public final RecyclerView recyclerViewBuyPackages;

  @NonNull
  public final RecyclerView recyclerViewBuyPackagesBanners;

  @NonNull
  public final RecyclerView recyclerViewIntroOffer;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as a plain View, so the lookup accepts any view class under this id. Only a missing id
   * makes it fail.
   */
  @NonNull
  public final View view1;

  /**
   * Private, so every instance comes from bind with all sixteen children non-null.
   */
  private FragmentBuyPackageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton, @NonNull Button btnTryagain, @NonNull TextView buyPackageTitle, @NonNull TextView change, @NonNull LinearLayout introOfferCountDots, @NonNull LinearLayout locationLayout, @NonNull NestedScrollView mainLayout, @NonNull LinearLayout noDataLayout, @NonNull LinearLayout noInternetLayout, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewBuyPackages, @NonNull RecyclerView recyclerViewBuyPackagesBanners, @NonNull RecyclerView recyclerViewIntroOffer, @NonNull TextView siteName, @NonNull Toolbar toolbar, @NonNull View view1) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnTryagain = btnTryagain;
    this.buyPackageTitle = buyPackageTitle;
    this.change = change;
    this.introOfferCountDots = introOfferCountDots;
    this.locationLayout = locationLayout;
    this.mainLayout = mainLayout;
    this.noDataLayout = noDataLayout;
    this.noInternetLayout = noInternetLayout;
    this.progressBar = progressBar;
    this.recyclerViewBuyPackages = recyclerViewBuyPackages;
    this.recyclerViewBuyPackagesBanners = recyclerViewBuyPackagesBanners;
    this.recyclerViewIntroOffer = recyclerViewIntroOffer;
    this.siteName = siteName;
    this.toolbar = toolbar;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuyPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the screen's root gets no layout params until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuyPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached. parent must therefore be non-null whenever attachToParent is true, or the addView
    // below throws.
    View root = inflater.inflate(R.layout.fragment_buy_package, parent, false);
    if (attachToParent) {
      // The inflater returns the parent when it attaches, so adding here keeps root as the
      // screen's own RelativeLayout, which bind needs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuyPackageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each of the sixteen lookups breaks out of this block on null, so the code after it runs only
    // for a missing child. id then holds that child's id.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnTryagain;
      Button btnTryagain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryagain == null) {
        break missingId;
      }

      id = R.id.buyPackageTitle;
      TextView buyPackageTitle = ViewBindings.findChildViewById(rootView, id);
      if (buyPackageTitle == null) {
        break missingId;
      }

      id = R.id.change;
      TextView change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      id = R.id.introOfferCountDots;
      LinearLayout introOfferCountDots = ViewBindings.findChildViewById(rootView, id);
      if (introOfferCountDots == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      NestedScrollView mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewBuyPackages;
      RecyclerView recyclerViewBuyPackages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBuyPackages == null) {
        break missingId;
      }

      id = R.id.recyclerViewBuyPackagesBanners;
      RecyclerView recyclerViewBuyPackagesBanners = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBuyPackagesBanners == null) {
        break missingId;
      }

      id = R.id.recyclerViewIntroOffer;
      RecyclerView recyclerViewIntroOffer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewIntroOffer == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // view1 is the last lookup, so it is only searched once all fifteen earlier ids have been
      // found.
      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // The root cast comes only after every lookup succeeds. A root that is not a RelativeLayout
      // therefore fails here with a ClassCastException, even when all ids are present.
      return new FragmentBuyPackageBinding((RelativeLayout) rootView, backButton, btnTryagain, buyPackageTitle, change, introOfferCountDots, locationLayout, mainLayout, noDataLayout, noInternetLayout, progressBar, recyclerViewBuyPackages, recyclerViewBuyPackagesBanners, recyclerViewIntroOffer, siteName, toolbar, view1);
    }
    // Only the first missing id in lookup order is reported. If progressBar, the tenth lookup, and
    // toolbar, the fifteenth, are both absent, the message names progressBar and toolbar is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
