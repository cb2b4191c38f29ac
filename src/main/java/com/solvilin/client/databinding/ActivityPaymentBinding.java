/*
 * Wraps the inflated activity_payment tree, giving one field per view of the screen so callers can
 * fill and toggle them without their own lookups. inflate builds the tree without attaching it,
 * optionally adds it to a parent, and hands the root to bind. bind looks up every view in one
 * fixed order and returns a binding only when all are present, throwing with the first missing id
 * otherwise. All view fields are final and set once by the private constructor, so a binding
 * always refers to the same views as the tree it was made from.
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
import android.widget.Space;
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
 * Holds the views of the payment screen (activity_payment): the item paid for, the card, the amount lines and total, promo code, account credits, auto-renew and the buy button.
 */
public final class ActivityPaymentBinding implements ViewBinding {
  /**
   * Root of the screen; bind casts the view it receives to RelativeLayout, so any other root class
   * fails.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as NestedScrollView, so the view with this id in the layout must be that class;
   * findChildViewById is generic, and a view of another class fails with ClassCastException when
   * it is assigned in bind.
   */
  @NonNull
  public final NestedScrollView mainLayout;

  @NonNull
  public final TextView paymentTitle;

  @NonNull
  public final TextView paymentDescription;

  @NonNull
  public final TextView paymentSubTitle;

  /**
   * Start of the card row: paymentLayout holds cardImage, cardLastFourDigit, tvEdit and
   * arrowAddCard, which bind looks up one after another in that order.
   */
  @NonNull
  public final RelativeLayout paymentLayout;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardLastFourDigit;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final ImageView arrowAddCard;

  /**
   * amountDetailLayout and the two total fields are looked up together; if amountDetailLayout is
   * missing, the totals are never searched and the error names amountDetailLayout.
   */
  @NonNull
  public final LinearLayout amountDetailLayout;

  @NonNull
  public final TextView totalAmountTitle;

  @NonNull
  public final TextView totalAmountValue;

  /**
   * The promo code fields run from the layout through its image, title, subtitle, remove text and
   * arrow; all six must exist even if a caller only ever shows some of them.
   */
  @NonNull
  public final RelativeLayout promoCodeLayout;

  @NonNull
  public final ImageView promoCodeImage;

  @NonNull
  public final TextView promoCodeTitle;

  @NonNull
  public final TextView promoCodeSubtitle;

  @NonNull
  public final TextView removePromoCode;

  @NonNull
  public final ImageView arrowPromoCode;

  /**
   * Account credit fields mirror the promo code group field for field, with the same order of
   * lookups and the same all-required rule.
   */
  @NonNull
  public final RelativeLayout accountCreditLayout;

  @NonNull
  public final ImageView accountCreditImage;

  @NonNull
  public final TextView creditTitle;

  @NonNull
  public final TextView creditSubtitle;

  @NonNull
  public final TextView removeAccountCredit;

  @NonNull
  public final ImageView arrowAccountCredit;

  /**
   * Auto-renew fields; the switch is typed SwitchCompat, so a plain framework Switch under this id
   * would fail the assignment in bind.
   */
  @NonNull
  public final LinearLayout autoRenewLayout;

  @NonNull
  public final SwitchCompat autoRenewSwitchButton;

  @NonNull
  public final TextView autoRenewMessage;

  /**
   * Required like every other view: a layout without this Space fails bind although the field
   * carries no content.
   */
  @NonNull
  public final Space spaceLayout;

  @NonNull
  public final Button btnBuy;

  /**
   * Parameters follow field order, and bind passes its arguments in the same order; adding a view
   * means a field, a parameter, an assignment, a lookup and an argument, all kept aligned, since
   * two TextView parameters swapped would still build.
   */
  private ActivityPaymentBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull ProgressBar progressBar, @NonNull NestedScrollView mainLayout, @NonNull TextView paymentTitle, @NonNull TextView paymentDescription, @NonNull TextView paymentSubTitle, @NonNull RelativeLayout paymentLayout, @NonNull ImageView cardImage, @NonNull TextView cardLastFourDigit, @NonNull TextView tvEdit, @NonNull ImageView arrowAddCard, @NonNull LinearLayout amountDetailLayout, @NonNull TextView totalAmountTitle, @NonNull TextView totalAmountValue, @NonNull RelativeLayout promoCodeLayout, @NonNull ImageView promoCodeImage, @NonNull TextView promoCodeTitle, @NonNull TextView promoCodeSubtitle, @NonNull TextView removePromoCode, @NonNull ImageView arrowPromoCode, @NonNull RelativeLayout accountCreditLayout, @NonNull ImageView accountCreditImage, @NonNull TextView creditTitle, @NonNull TextView creditSubtitle, @NonNull TextView removeAccountCredit, @NonNull ImageView arrowAccountCredit, @NonNull LinearLayout autoRenewLayout, @NonNull SwitchCompat autoRenewSwitchButton, @NonNull TextView autoRenewMessage, @NonNull Space spaceLayout, @NonNull Button btnBuy) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.progressBar = progressBar;
    this.mainLayout = mainLayout;
    this.paymentTitle = paymentTitle;
    this.paymentDescription = paymentDescription;
    this.paymentSubTitle = paymentSubTitle;
    this.paymentLayout = paymentLayout;
    this.cardImage = cardImage;
    this.cardLastFourDigit = cardLastFourDigit;
    this.tvEdit = tvEdit;
    this.arrowAddCard = arrowAddCard;
    this.amountDetailLayout = amountDetailLayout;
    this.totalAmountTitle = totalAmountTitle;
    this.totalAmountValue = totalAmountValue;
    this.promoCodeLayout = promoCodeLayout;
    this.promoCodeImage = promoCodeImage;
    this.promoCodeTitle = promoCodeTitle;
    this.promoCodeSubtitle = promoCodeSubtitle;
    this.removePromoCode = removePromoCode;
    this.arrowPromoCode = arrowPromoCode;
    this.accountCreditLayout = accountCreditLayout;
    this.accountCreditImage = accountCreditImage;
    this.creditTitle = creditTitle;
    this.creditSubtitle = creditSubtitle;
    this.removeAccountCredit = removeAccountCredit;
    this.arrowAccountCredit = arrowAccountCredit;
    this.autoRenewLayout = autoRenewLayout;
    this.autoRenewSwitchButton = autoRenewSwitchButton;
    this.autoRenewMessage = autoRenewMessage;
    this.spaceLayout = spaceLayout;
    this.btnBuy = btnBuy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    // Attaching is done here rather than by the inflater, and happens before bind runs; a bind
    // failure still leaves the root added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first null, so this order decides which missing
      // id gets reported.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The first non-TextView lookup after the header; from here on a view of the wrong class
      // under the right id fails with ClassCastException rather than the NullPointerException
      // below.
      id = R.id.mainLayout;
      NestedScrollView mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.paymentTitle;
      TextView paymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitle == null) {
        break missingId;
      }

      id = R.id.paymentDescription;
      TextView paymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (paymentDescription == null) {
        break missingId;
      }

      id = R.id.paymentSubTitle;
      TextView paymentSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentSubTitle == null) {
        break missingId;
      }

      id = R.id.paymentLayout;
      RelativeLayout paymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLayout == null) {
        break missingId;
      }

      // Card row children come after paymentLayout; with paymentLayout absent none of them are
      // searched.
      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.cardLastFourDigit;
      TextView cardLastFourDigit = ViewBindings.findChildViewById(rootView, id);
      if (cardLastFourDigit == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.arrowAddCard;
      ImageView arrowAddCard = ViewBindings.findChildViewById(rootView, id);
      if (arrowAddCard == null) {
        break missingId;
      }

      id = R.id.amountDetailLayout;
      LinearLayout amountDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountDetailLayout == null) {
        break missingId;
      }

      id = R.id.totalAmountTitle;
      TextView totalAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountTitle == null) {
        break missingId;
      }

      id = R.id.totalAmountValue;
      TextView totalAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountValue == null) {
        break missingId;
      }

      // Promo code lookups begin; a layout lacking only removePromoCode passes the nineteen
      // lookups before it and stops there.
      id = R.id.promoCodeLayout;
      RelativeLayout promoCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeLayout == null) {
        break missingId;
      }

      id = R.id.promoCodeImage;
      ImageView promoCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeImage == null) {
        break missingId;
      }

      id = R.id.promoCodeTitle;
      TextView promoCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeTitle == null) {
        break missingId;
      }

      id = R.id.promoCodeSubtitle;
      TextView promoCodeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeSubtitle == null) {
        break missingId;
      }

      id = R.id.removePromoCode;
      TextView removePromoCode = ViewBindings.findChildViewById(rootView, id);
      if (removePromoCode == null) {
        break missingId;
      }

      id = R.id.arrowPromoCode;
      ImageView arrowPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (arrowPromoCode == null) {
        break missingId;
      }

      // Account credit lookups begin, after all promo code views have been found.
      id = R.id.accountCreditLayout;
      RelativeLayout accountCreditLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountCreditLayout == null) {
        break missingId;
      }

      id = R.id.accountCreditImage;
      ImageView accountCreditImage = ViewBindings.findChildViewById(rootView, id);
      if (accountCreditImage == null) {
        break missingId;
      }

      id = R.id.creditTitle;
      TextView creditTitle = ViewBindings.findChildViewById(rootView, id);
      if (creditTitle == null) {
        break missingId;
      }

      id = R.id.creditSubtitle;
      TextView creditSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (creditSubtitle == null) {
        break missingId;
      }

      id = R.id.removeAccountCredit;
      TextView removeAccountCredit = ViewBindings.findChildViewById(rootView, id);
      if (removeAccountCredit == null) {
        break missingId;
      }

      id = R.id.arrowAccountCredit;
      ImageView arrowAccountCredit = ViewBindings.findChildViewById(rootView, id);
      if (arrowAccountCredit == null) {
        break missingId;
      }

      // Auto-renew lookups begin; autoRenewSwitchButton must resolve to SwitchCompat or a
      // subclass.
      id = R.id.autoRenewLayout;
      LinearLayout autoRenewLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoRenewLayout == null) {
        break missingId;
      }

      id = R.id.autoRenewSwitchButton;
      SwitchCompat autoRenewSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (autoRenewSwitchButton == null) {
        break missingId;
      }

      id = R.id.autoRenewMessage;
      TextView autoRenewMessage = ViewBindings.findChildViewById(rootView, id);
      if (autoRenewMessage == null) {
        break missingId;
      }

      id = R.id.spaceLayout;
      Space spaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (spaceLayout == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means all thirty-two child views were found.
      id = R.id.btnBuy;
      Button btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a RelativeLayout, after all
      // thirty-two lookups have already succeeded.
      return new ActivityPaymentBinding((RelativeLayout) rootView, toolbar, toolbarTitle, progressBar, mainLayout, paymentTitle, paymentDescription, paymentSubTitle, paymentLayout, cardImage, cardLastFourDigit, tvEdit, arrowAddCard, amountDetailLayout, totalAmountTitle, totalAmountValue, promoCodeLayout, promoCodeImage, promoCodeTitle, promoCodeSubtitle, removePromoCode, arrowPromoCode, accountCreditLayout, accountCreditImage, creditTitle, creditSubtitle, removeAccountCredit, arrowAccountCredit, autoRenewLayout, autoRenewSwitchButton, autoRenewMessage, spaceLayout, btnBuy);
    }
    // Reached only by a break, so id is the first missing one; a tree without tvEdit finds toolbar
    // through cardLastFourDigit, breaks at R.id.tvEdit, and the message ends with that name in the
    // form package:id/tvEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
