/*
 * Collects the 38 child views of activity_mypackagedetail_screen into final fields so
 * package-detail code can fill and show them without repeated lookups. inflate builds the tree
 * detached, optionally adds it to a parent, and then calls bind. bind finds each id under the root
 * in order of the id names and stops at the first one that is absent. Otherwise it passes all of
 * them, plus the root, to the private constructor. No other state is kept, and getRoot returns the
 * root that bind received.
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
 * Holds the views of activity_mypackagedetail_screen, a package the member holds. The included
 * no-internet/no-data block is bound on its own (NointernetAndNodataLayoutBinding.bind on this root).
 */
public final class ActivityMypackagedetailScreenBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields are final and assigned once in the constructor; they keep referring to the views found
   * at bind time even if the tree is later changed.
   */
  @NonNull
  public final LinearLayout accessLayout;

  @NonNull
  public final TextView accessString;

  /**
   * An ImageView lookup; an element with this id of another class fails the cast in bind.
   */
  @NonNull
  public final ImageView arrowPosition;

  @NonNull
  public final LinearLayout autoRenewLayout;

  @NonNull
  public final TextView autoRenewMessage;

  /**
   * Must be a SwitchCompat or a subclass of it; a platform Switch with this id would fail the cast
   * in bind.
   */
  @NonNull
  public final SwitchCompat autoRenewToggleButton;

  /**
   * autoRenewViewLine, billingViewLine, joiningFeesViewLine, onHoldViewLine and line2 are typed as
   * plain View, so their ids accept any element class.
   */
  @NonNull
  public final View autoRenewViewLine;

  @NonNull
  public final TextView billingAmount;

  @NonNull
  public final TextView billingCycle;

  @NonNull
  public final View billingViewLine;

  /**
   * btnLayout is a LinearLayout lookup; btnSuspendMembership and btnViewLocations are looked up by
   * their own ids, not through it.
   */
  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final Button btnSuspendMembership;

  @NonNull
  public final Button btnViewLocations;

  @NonNull
  public final TextView commitment;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView descriptionString;

  @NonNull
  public final TextView joiningFeeVal;

  @NonNull
  public final View joiningFeesViewLine;

  @NonNull
  public final View line2;

  /**
   * location is a TextView and locationLayout a LinearLayout; the two ids are distinct lookups,
   * each with its own type check.
   */
  @NonNull
  public final TextView location;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * The NestedScrollView and the layouts bound here are separate lookups; bind checks only that
   * each id exists under the root, not how the views nest.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout onHoldLayout;

  @NonNull
  public final TextView onHoldMessage;

  @NonNull
  public final View onHoldViewLine;

  @NonNull
  public final LinearLayout pkgBillingLayout;

  @NonNull
  public final LinearLayout pkgJoiningFeesLayout;

  /**
   * pkgName and pkgPrice are TextViews bound separately from pkgNamePriceLayout; bind does not
   * check that they sit inside it.
   */
  @NonNull
  public final TextView pkgName;

  @NonNull
  public final LinearLayout pkgNamePriceLayout;

  @NonNull
  public final TextView pkgPrice;

  /**
   * A real ProgressBar here, unlike ActivityMultipleBookingBinding, where the progressBar id is a
   * LinearLayout.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView scheduleStatusText;

  /**
   * statusAndCredit and statusAndCreditDate are separate TextView ids; when both are absent, bind
   * reports statusAndCredit, because it is searched first.
   */
  @NonNull
  public final TextView statusAndCredit;

  @NonNull
  public final TextView statusAndCreditDate;

  @NonNull
  public final LinearLayout statusLayout;

  /**
   * The androidx.appcompat Toolbar; a platform android.widget.Toolbar with this id fails the cast
   * in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout viewLocationLayout;

  /**
   * One parameter per field, in the same order. bind is the only caller, so the argument order in
   * its return must match this list exactly; swapping two same-typed arguments, such as two
   * TextViews, would compile but bind the wrong views.
   */
  private ActivityMypackagedetailScreenBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout accessLayout, @NonNull TextView accessString, @NonNull ImageView arrowPosition, @NonNull LinearLayout autoRenewLayout, @NonNull TextView autoRenewMessage, @NonNull SwitchCompat autoRenewToggleButton, @NonNull View autoRenewViewLine, @NonNull TextView billingAmount, @NonNull TextView billingCycle, @NonNull View billingViewLine, @NonNull LinearLayout btnLayout, @NonNull Button btnSuspendMembership, @NonNull Button btnViewLocations, @NonNull TextView commitment, @NonNull LinearLayout descriptionLayout, @NonNull TextView descriptionString, @NonNull TextView joiningFeeVal, @NonNull View joiningFeesViewLine, @NonNull View line2, @NonNull TextView location, @NonNull LinearLayout locationLayout, @NonNull LinearLayout mainLayout, @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout onHoldLayout, @NonNull TextView onHoldMessage, @NonNull View onHoldViewLine, @NonNull LinearLayout pkgBillingLayout, @NonNull LinearLayout pkgJoiningFeesLayout, @NonNull TextView pkgName, @NonNull LinearLayout pkgNamePriceLayout, @NonNull TextView pkgPrice, @NonNull ProgressBar progressBar, @NonNull TextView scheduleStatusText, @NonNull TextView statusAndCredit, @NonNull TextView statusAndCreditDate, @NonNull LinearLayout statusLayout, @NonNull Toolbar toolbar, @NonNull LinearLayout viewLocationLayout) {
    this.rootView = rootView;
    this.accessLayout = accessLayout;
    this.accessString = accessString;
    this.arrowPosition = arrowPosition;
    this.autoRenewLayout = autoRenewLayout;
    this.autoRenewMessage = autoRenewMessage;
    this.autoRenewToggleButton = autoRenewToggleButton;
    this.autoRenewViewLine = autoRenewViewLine;
    this.billingAmount = billingAmount;
    this.billingCycle = billingCycle;
    this.billingViewLine = billingViewLine;
    this.btnLayout = btnLayout;
    this.btnSuspendMembership = btnSuspendMembership;
    this.btnViewLocations = btnViewLocations;
    this.commitment = commitment;
    this.descriptionLayout = descriptionLayout;
    this.descriptionString = descriptionString;
    this.joiningFeeVal = joiningFeeVal;
    this.joiningFeesViewLine = joiningFeesViewLine;
    this.line2 = line2;
    this.location = location;
    this.locationLayout = locationLayout;
    this.mainLayout = mainLayout;
    this.nestedScrollView = nestedScrollView;
    this.onHoldLayout = onHoldLayout;
    this.onHoldMessage = onHoldMessage;
    this.onHoldViewLine = onHoldViewLine;
    this.pkgBillingLayout = pkgBillingLayout;
    this.pkgJoiningFeesLayout = pkgJoiningFeesLayout;
    this.pkgName = pkgName;
    this.pkgNamePriceLayout = pkgNamePriceLayout;
    this.pkgPrice = pkgPrice;
    this.progressBar = progressBar;
    this.scheduleStatusText = scheduleStatusText;
    this.statusAndCredit = statusAndCredit;
    this.statusAndCreditDate = statusAndCreditDate;
    this.statusLayout = statusLayout;
    this.toolbar = toolbar;
    this.viewLocationLayout = viewLocationLayout;
  }

  /**
   * Returns the RelativeLayout type, narrower than ViewBinding's View, so callers can use
   * RelativeLayout methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMypackagedetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root's layout_ attributes create no LayoutParams
    // until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMypackagedetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root. Adding to the
    // parent happens below and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mypackagedetail_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is already built when bind runs, so a missing id surfaces as an exception after
    // inflation rather than during it.
    return bind(root);
  }

  @NonNull
  public static ActivityMypackagedetailScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labeled block exits normally only through the return at its end; each break skips to the
    // throw.
    missingId: {
      id = R.id.accessLayout;
      // findChildViewById searches under rootView, and its result is generic, so a view of another
      // class with this id throws ClassCastException at this assignment instead of being reported
      // as missing.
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
      View autoRenewViewLine = ViewBindings.findChildViewById(rootView, id);
      if (autoRenewViewLine == null) {
        break missingId;
      }

      id = R.id.billingAmount;
      TextView billingAmount = ViewBindings.findChildViewById(rootView, id);
      if (billingAmount == null) {
        break missingId;
      }

      id = R.id.billingCycle;
      TextView billingCycle = ViewBindings.findChildViewById(rootView, id);
      if (billingCycle == null) {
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

      id = R.id.btnSuspendMembership;
      Button btnSuspendMembership = ViewBindings.findChildViewById(rootView, id);
      if (btnSuspendMembership == null) {
        break missingId;
      }

      id = R.id.btnViewLocations;
      Button btnViewLocations = ViewBindings.findChildViewById(rootView, id);
      if (btnViewLocations == null) {
        break missingId;
      }

      id = R.id.commitment;
      TextView commitment = ViewBindings.findChildViewById(rootView, id);
      if (commitment == null) {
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

      id = R.id.joiningFeeVal;
      // joiningFeeVal is checked before joiningFeesViewLine because uppercase V sorts before
      // lowercase s in the name ordering.
      TextView joiningFeeVal = ViewBindings.findChildViewById(rootView, id);
      if (joiningFeeVal == null) {
        break missingId;
      }

      id = R.id.joiningFeesViewLine;
      View joiningFeesViewLine = ViewBindings.findChildViewById(rootView, id);
      if (joiningFeesViewLine == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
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

      // onHoldLayout, onHoldMessage and onHoldViewLine are three separate lookups; a layout that
      // renames any one of them makes bind throw, even if the others are present.
      id = R.id.onHoldLayout;
      LinearLayout onHoldLayout = ViewBindings.findChildViewById(rootView, id);
      if (onHoldLayout == null) {
        break missingId;
      }

      id = R.id.onHoldMessage;
      TextView onHoldMessage = ViewBindings.findChildViewById(rootView, id);
      if (onHoldMessage == null) {
        break missingId;
      }

      id = R.id.onHoldViewLine;
      View onHoldViewLine = ViewBindings.findChildViewById(rootView, id);
      if (onHoldViewLine == null) {
        break missingId;
      }

      id = R.id.pkgBillingLayout;
      LinearLayout pkgBillingLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkgBillingLayout == null) {
        break missingId;
      }

      id = R.id.pkgJoiningFeesLayout;
      LinearLayout pkgJoiningFeesLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkgJoiningFeesLayout == null) {
        break missingId;
      }

      id = R.id.pkgName;
      TextView pkgName = ViewBindings.findChildViewById(rootView, id);
      // If, for example, both pkgName and toolbar are absent, this break fires first and the
      // message names pkgName; toolbar is never searched.
      if (pkgName == null) {
        break missingId;
      }

      id = R.id.pkgNamePriceLayout;
      LinearLayout pkgNamePriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkgNamePriceLayout == null) {
        break missingId;
      }

      id = R.id.pkgPrice;
      TextView pkgPrice = ViewBindings.findChildViewById(rootView, id);
      if (pkgPrice == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scheduleStatusText;
      TextView scheduleStatusText = ViewBindings.findChildViewById(rootView, id);
      if (scheduleStatusText == null) {
        break missingId;
      }

      id = R.id.statusAndCredit;
      TextView statusAndCredit = ViewBindings.findChildViewById(rootView, id);
      if (statusAndCredit == null) {
        break missingId;
      }

      id = R.id.statusAndCreditDate;
      TextView statusAndCreditDate = ViewBindings.findChildViewById(rootView, id);
      if (statusAndCreditDate == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewLocationLayout;
      // The last lookup; only when it succeeds does control reach the constructor call.
      LinearLayout viewLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewLocationLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all 38 children are found, so a wrong root
      // type throws ClassCastException even when every child is present.
      return new ActivityMypackagedetailScreenBinding((RelativeLayout) rootView, accessLayout, accessString, arrowPosition, autoRenewLayout, autoRenewMessage, autoRenewToggleButton, autoRenewViewLine, billingAmount, billingCycle, billingViewLine, btnLayout, btnSuspendMembership, btnViewLocations, commitment, descriptionLayout, descriptionString, joiningFeeVal, joiningFeesViewLine, line2, location, locationLayout, mainLayout, nestedScrollView, onHoldLayout, onHoldMessage, onHoldViewLine, pkgBillingLayout, pkgJoiningFeesLayout, pkgName, pkgNamePriceLayout, pkgPrice, progressBar, scheduleStatusText, statusAndCredit, statusAndCreditDate, statusLayout, toolbar, viewLocationLayout);
    }
    // Reached only through a break, with id holding the absent view. getResourceName gives the
    // package:id/name form, so a missing statusLayout yields a message ending in :id/statusLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
