/*
 * Binds all 35 views of the package detail screen under a RelativeLayout root. They include the
 * scroll container and main content, the access, auto renew, billing, description, joining fee and
 * location rows with their divider views, the button row, the no internet or no data error views,
 * a progress bar and a toolbar. inflate builds the tree and passes it to bind. bind searches for
 * each view by id in alphabetical order and throws at the first absent one. Which views are shown
 * at a time is decided by the caller through these fields, not here.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of activity_buyapkgdetail_screen, a package on sale in detail.
 */
public final class ActivityBuyapkgdetailScreenBinding implements ViewBinding {
  /**
   * Private; getRoot returns it, and it is the only view here not found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout accessLayout;

  @NonNull
  public final TextView accessString;

  @NonNull
  public final ImageView arrowPosition;

  @NonNull
  public final LinearLayout autoRenewLayout;

  @NonNull
  public final TextView autoRenewMessage;

  /**
   * The appcompat SwitchCompat. A platform Switch under this id is not a SwitchCompat and would
   * fail the cast on assignment.
   */
  @NonNull
  public final SwitchCompat autoRenewToggleButton;

  /**
   * Typed only as View, so any view class under this id passes. Only View methods such as
   * setVisibility are available through it.
   */
  @NonNull
  public final View autoRenewViewLine;

  @NonNull
  public final TextView billingCycle;

  @NonNull
  public final LinearLayout billingLayout;

  @NonNull
  public final View billingViewLine;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final Button btnSelectAndContinue;

  /**
   * Found and held like every other view, whether or not the error layout is showing.
   */
  @NonNull
  public final Button btnTryagain;

  @NonNull
  public final Button btnViewLocations;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView descriptionString;

  @NonNull
  public final TextView earliestCancel;

  @NonNull
  public final ImageView imageViewNoData;

  @NonNull
  public final TextView joiningFeeVal;

  @NonNull
  public final View joiningFeesViewLine;

  @NonNull
  public final TextView location;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * The androidx NestedScrollView. A platform ScrollView under this id would throw
   * ClassCastException in bind.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final LinearLayout noInternetAndNoDataErrorLayout;

  @NonNull
  public final TextView noInternetDescription;

  @NonNull
  public final ImageView noInternetLogo;

  @NonNull
  public final TextView noInternetTitle;

  @NonNull
  public final LinearLayout pkgJoiningFeesLayout;

  @NonNull
  public final TextView pkgName;

  @NonNull
  public final TextView pkgPrice;

  /**
   * A real ProgressBar here. The settings binding binds the same progressBar id as a LinearLayout.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * The androidx.appcompat Toolbar; a platform Toolbar under this id would fail the cast.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout viewLocationLayout;

  /**
   * Takes the 35 views positionally in field order. Adding or removing a view means changing the
   * field, this parameter list and the call in bind together, keeping the same order in all three.
   */
  private ActivityBuyapkgdetailScreenBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout accessLayout, @NonNull TextView accessString, @NonNull ImageView arrowPosition, @NonNull LinearLayout autoRenewLayout, @NonNull TextView autoRenewMessage, @NonNull SwitchCompat autoRenewToggleButton, @NonNull View autoRenewViewLine, @NonNull TextView billingCycle, @NonNull LinearLayout billingLayout, @NonNull View billingViewLine, @NonNull LinearLayout btnLayout, @NonNull Button btnSelectAndContinue, @NonNull Button btnTryagain, @NonNull Button btnViewLocations, @NonNull LinearLayout descriptionLayout, @NonNull TextView descriptionString, @NonNull TextView earliestCancel, @NonNull ImageView imageViewNoData, @NonNull TextView joiningFeeVal, @NonNull View joiningFeesViewLine, @NonNull TextView location, @NonNull LinearLayout mainLayout, @NonNull NestedScrollView nestedScrollView, @NonNull TextView noDataTextView, @NonNull LinearLayout noInternetAndNoDataErrorLayout, @NonNull TextView noInternetDescription, @NonNull ImageView noInternetLogo, @NonNull TextView noInternetTitle, @NonNull LinearLayout pkgJoiningFeesLayout, @NonNull TextView pkgName, @NonNull TextView pkgPrice, @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar, @NonNull LinearLayout viewLocationLayout) {
    this.rootView = rootView;
    this.accessLayout = accessLayout;
    this.accessString = accessString;
    this.arrowPosition = arrowPosition;
    this.autoRenewLayout = autoRenewLayout;
    this.autoRenewMessage = autoRenewMessage;
    this.autoRenewToggleButton = autoRenewToggleButton;
    this.autoRenewViewLine = autoRenewViewLine;
    this.billingCycle = billingCycle;
    this.billingLayout = billingLayout;
    this.billingViewLine = billingViewLine;
    this.btnLayout = btnLayout;
    this.btnSelectAndContinue = btnSelectAndContinue;
    this.btnTryagain = btnTryagain;
    this.btnViewLocations = btnViewLocations;
    this.descriptionLayout = descriptionLayout;
    this.descriptionString = descriptionString;
    this.earliestCancel = earliestCancel;
    this.imageViewNoData = imageViewNoData;
    this.joiningFeeVal = joiningFeeVal;
    this.joiningFeesViewLine = joiningFeesViewLine;
    this.location = location;
    this.mainLayout = mainLayout;
    this.nestedScrollView = nestedScrollView;
    this.noDataTextView = noDataTextView;
    this.noInternetAndNoDataErrorLayout = noInternetAndNoDataErrorLayout;
    this.noInternetDescription = noInternetDescription;
    this.noInternetLogo = noInternetLogo;
    this.noInternetTitle = noInternetTitle;
    this.pkgJoiningFeesLayout = pkgJoiningFeesLayout;
    this.pkgName = pkgName;
    this.pkgPrice = pkgPrice;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.viewLocationLayout = viewLocationLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout given to bind, the view to pass to setContentView or add to a
    // container.
    return rootView;
  }

  @NonNull
  public static ActivityBuyapkgdetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyapkgdetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A non-null parent only supplies layout params, and addView
    // below attaches when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_buyapkgdetail_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyapkgdetailScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run alphabetically from accessLayout to viewLocationLayout. If accessLayout were
    // absent, none of the other 34 would be searched, and the message would name accessLayout.
    missingId: {
      id = R.id.accessLayout;
      LinearLayout accessLayout = ViewBindings.findChildViewById(rootView, id);
      if (accessLayout == null) {
        break missingId;
      }

      id = R.id.accessString;
      TextView accessString = ViewBindings.findChildViewById(rootView, id);
      if (accessString == null) {
        break missingId;
      }

      id = R.id.arrowPosition;
      ImageView arrowPosition = ViewBindings.findChildViewById(rootView, id);
      if (arrowPosition == null) {
        break missingId;
      }

      id = R.id.autoRenewLayout;
      LinearLayout autoRenewLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoRenewLayout == null) {
        break missingId;
      }

      id = R.id.autoRenewMessage;
      TextView autoRenewMessage = ViewBindings.findChildViewById(rootView, id);
      if (autoRenewMessage == null) {
        break missingId;
      }

      id = R.id.autoRenewToggleButton;
      SwitchCompat autoRenewToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (autoRenewToggleButton == null) {
        break missingId;
      }

      id = R.id.autoRenewViewLine;
      // Accepts any view, since the variable is a plain View. A missing id still breaks out like
      // the typed lookups.
      View autoRenewViewLine = ViewBindings.findChildViewById(rootView, id);
      if (autoRenewViewLine == null) {
        break missingId;
      }

      id = R.id.billingCycle;
      TextView billingCycle = ViewBindings.findChildViewById(rootView, id);
      if (billingCycle == null) {
        break missingId;
      }

      id = R.id.billingLayout;
      LinearLayout billingLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingLayout == null) {
        break missingId;
      }

      id = R.id.billingViewLine;
      View billingViewLine = ViewBindings.findChildViewById(rootView, id);
      if (billingViewLine == null) {
        break missingId;
      }

      id = R.id.btnLayout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btnSelectAndContinue;
      Button btnSelectAndContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAndContinue == null) {
        break missingId;
      }

      id = R.id.btnTryagain;
      Button btnTryagain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryagain == null) {
        break missingId;
      }

      id = R.id.btnViewLocations;
      Button btnViewLocations = ViewBindings.findChildViewById(rootView, id);
      if (btnViewLocations == null) {
        break missingId;
      }

      id = R.id.descriptionLayout;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.descriptionString;
      TextView descriptionString = ViewBindings.findChildViewById(rootView, id);
      if (descriptionString == null) {
        break missingId;
      }

      id = R.id.earliestCancel;
      TextView earliestCancel = ViewBindings.findChildViewById(rootView, id);
      if (earliestCancel == null) {
        break missingId;
      }

      id = R.id.imageViewNoData;
      ImageView imageViewNoData = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNoData == null) {
        break missingId;
      }

      id = R.id.joiningFeeVal;
      TextView joiningFeeVal = ViewBindings.findChildViewById(rootView, id);
      if (joiningFeeVal == null) {
        break missingId;
      }

      id = R.id.joiningFeesViewLine;
      View joiningFeesViewLine = ViewBindings.findChildViewById(rootView, id);
      if (joiningFeesViewLine == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.noInternetAndNoDataErrorLayout;
      // Holds the one error layout for both failure kinds, so callers tell them apart by the
      // title, description and images below, not by separate layouts.
      LinearLayout noInternetAndNoDataErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetAndNoDataErrorLayout == null) {
        break missingId;
      }

      id = R.id.noInternetDescription;
      TextView noInternetDescription = ViewBindings.findChildViewById(rootView, id);
      if (noInternetDescription == null) {
        break missingId;
      }

      id = R.id.noInternetLogo;
      ImageView noInternetLogo = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLogo == null) {
        break missingId;
      }

      id = R.id.noInternetTitle;
      TextView noInternetTitle = ViewBindings.findChildViewById(rootView, id);
      if (noInternetTitle == null) {
        break missingId;
      }

      id = R.id.pkgJoiningFeesLayout;
      LinearLayout pkgJoiningFeesLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkgJoiningFeesLayout == null) {
        break missingId;
      }

      id = R.id.pkgName;
      TextView pkgName = ViewBindings.findChildViewById(rootView, id);
      if (pkgName == null) {
        break missingId;
      }

      id = R.id.pkgPrice;
      TextView pkgPrice = ViewBindings.findChildViewById(rootView, id);
      if (pkgPrice == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Cast to ProgressBar on assignment. A LinearLayout under progressBar, as in the settings
      // layout, would throw ClassCastException here.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewLocationLayout;
      // The last lookup. A layout lacking only this view fails after all 34 earlier views were
      // found.
      LinearLayout viewLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewLocationLayout == null) {
        break missingId;
      }

      // Reached only after all 35 lookups succeed. Arguments go in by position, so their order
      // must match the constructor's. Neighbouring views of one type, such as accessString and
      // autoRenewMessage, would swap silently.
      return new ActivityBuyapkgdetailScreenBinding((RelativeLayout) rootView, accessLayout, accessString, arrowPosition, autoRenewLayout, autoRenewMessage, autoRenewToggleButton, autoRenewViewLine, billingCycle, billingLayout, billingViewLine, btnLayout, btnSelectAndContinue, btnTryagain, btnViewLocations, descriptionLayout, descriptionString, earliestCancel, imageViewNoData, joiningFeeVal, joiningFeesViewLine, location, mainLayout, nestedScrollView, noDataTextView, noInternetAndNoDataErrorLayout, noInternetDescription, noInternetLogo, noInternetTitle, pkgJoiningFeesLayout, pkgName, pkgPrice, progressBar, toolbar, viewLocationLayout);
    }
    // id is the lookup that broke out. getResourceName turns it into a name such as
    // com.solvilin.client:id/pkgPrice.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so every field of a built binding is
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
