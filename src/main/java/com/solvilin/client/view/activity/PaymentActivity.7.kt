package com.solvilin.client.view.activity

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.PaymentInfo
import com.solvilin.client.databinding.ActivityPaymentBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.view.callbacks.PaymentBottomSheetSubmitListener
import com.solvilin.client.view.fragment.PaymentBottomSheetsDialogFragment
import com.solvilin.client.viewmodel.payment.PaymentInfoViewModel

class PaymentActivity : AppCompatActivity(), PaymentBottomSheetSubmitListener {

    companion object

    private lateinit var viewModel: PaymentInfoViewModel
    private var instructorID: String = ""
    private var siteID: String = ""
    private var paymentType: String = ""
    private var couponCode: String = ""
    private var checkoutID: String = ""
    private var checkoutAmount: Double = 0.0
    private var promoCodeAppliedStatus: Boolean = false
    private lateinit var binding: ActivityPaymentBinding
    private var accountCreditStatus: Int = 0
    private var isCreditApplied: Boolean = false
    private lateinit var paymentInfo: PaymentInfo
    private var payType: Int = 0
    private var sessionTime: String = ""
    private var sessionDate: String = ""

    /**
     * Clearing the coupon and refetching makes the totals come back without the discount; the
     * current account credit choice is sent unchanged so it is kept.
     */
    private fun onPromoCodeRemoveClick(view: View) {
        LogEx.d("PaymentActivity", "Promo code removed")
        couponCode = ""
        promoCodeAppliedStatus = false
        viewModel.showPaymentInfo(siteID, checkoutID, paymentType,
                                  isCreditApplied.toString(),
                                  couponCode,
                                  instructorID,
                                  sessionTime,
                                  sessionDate,
                                  checkoutAmount)
    }

    private fun updatePaymentAccountCreditsCell() {
        // payType is used as an ordinal into PaymentType.values(), so it must be in range or this
        // throws; reordering the enum changes which branch each stored value selects.
        when (PaymentType.values()[payType]) {
            // Retry and gift card payments never show the account credit row, so no click or
            // remove listener is attached for them.
            PaymentType.RetryPayment -> {
                binding.accountCreditLayout.visibility = View.GONE
            }
            PaymentType.GiftCard -> {
                binding.accountCreditLayout.visibility = View.GONE
            }
            else -> {
                binding.accountCreditLayout.visibility = View.VISIBLE
                if (paymentInfo.accountCreditApplied) {
                    // Account credit is selected
                    with(binding) {
                        accountCreditImage.setImageResource(R.drawable.ic_img_accountcredit)
                        accountCreditImage.setColorFilter(Color.parseColor(ColorHelper.getSecondaryColor()))
                        creditTitle.text = resources
                                .getString(R.string.labelApplyAccountCredit)
                        // The leading minus marks the amount as a deduction from the total, e.g. a
                        // used credit of 5.0 shows as "-" followed by its formatted price.
                        creditSubtitle.text =
                            "-${getPriceText(paymentInfo.accountCreditsUsed)}"
                        creditSubtitle.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
                        removeAccountCredit.visibility = View.VISIBLE
                        arrowAccountCredit.visibility = View.GONE
                        // Disabling clicks here backs up the visibility check in the click
                        // listener, which is registered after this and may make the row clickable
                        // again.
                        accountCreditLayout.isClickable = false
                        removeAccountCredit.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
                    }
                    // The font is loaded from assets on every refresh while credit is applied; the
                    // path must match a file bundled under assets/fonts.
                    val typeface = Typeface.createFromAsset(assets, "fonts/averta_semibold.otf")
                    binding.creditSubtitle.typeface = typeface
                } else {
                    // Account credit is not selected
                    with(binding) {
                        accountCreditImage.setImageResource(R.drawable.ic_img_accountcredit)
                        accountCreditImage.setColorFilter(Color.GRAY)
                        creditTitle.text = resources
                                .getString(R.string.labelUseUrAccountCredits)
                        creditSubtitle.text =
                            resources.getString(R.string.labelConcateString,
                                                getPriceText(paymentInfo.accountCredits))
                        creditSubtitle.setTextColor(getColorCompat(R.color.grey64))
                        removeAccountCredit.visibility = View.GONE
                        arrowAccountCredit.visibility = View.VISIBLE
                        accountCreditLayout.isClickable = true
                    }
                }

                binding.accountCreditLayout.setOnClickListener {
                    // The remove link is visible only while credit is applied, so taps on the row
                    // are ignored in that state and only the remove link acts.
                    if (binding.removeAccountCredit.visibility == View.VISIBLE) {
                        return@setOnClickListener
                    }
                    // With nothing left to pay there is nothing to apply credit against; the
                    // message is shown only when a promo code brought the total to zero, otherwise
                    // the tap is silently ignored.
                    if (paymentInfo.total == 0.0) {
                        if (paymentInfo.promoCodeApplied) {
                            Toast
                                .makeText(OFSApplication.context,
                                          resources.getString(R.string.noPackageActivate),
                                          Toast.LENGTH_SHORT)
                                .show()
                        }
                        return@setOnClickListener
                    }
                    // An exact zero balance shows a message instead of opening a sheet that would
                    // have no credit to apply.
                    if (paymentInfo.accountCredits == 0.0) {
                        Toast
                            .makeText(OFSApplication.context,
                                      resources.getString(R.string.noAccountCredits),
                                      Toast.LENGTH_SHORT)
                            .show()
                        return@setOnClickListener
                    }

                    // Type 2 opens the account credit bottom sheet
                    PaymentBottomSheetsDialogFragment
                        .newInstance(2,
                                     paymentInfo.accountCredits, paymentInfo.total)
                        .apply {
                            // The sheet reports back through PaymentBottomSheetSubmitListener,
                            // which this activity implements.
                            show(supportFragmentManager, this.tag)
                        }
                }

                // Clearing credit re-requests payment info with the flag set to "false" and the
                // current coupon, so the totals and this row are rebuilt from the server response
                // rather than adjusted locally.
                binding.removeAccountCredit.setOnClickListener {
                    isCreditApplied = false
                    accountCreditStatus = 0
                    viewModel.showPaymentInfo(siteID, checkoutID, paymentType,
                                              isCreditApplied.toString(),
                                              couponCode,
                                              instructorID,
                                              sessionTime,
                                              sessionDate,
                                              checkoutAmount)
                }
            }
        }
    }

}
