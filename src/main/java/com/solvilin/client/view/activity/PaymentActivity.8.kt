package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.data.response.PaymentInfo
import com.solvilin.client.databinding.ActivityPaymentBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.switchCheckedFalseTrackColor
import com.solvilin.client.extensions.switchDisabledTrackColor
import com.solvilin.client.extensions.switchEnabledTrackColor
import com.solvilin.client.view.callbacks.PaymentBottomSheetSubmitListener
import com.solvilin.client.viewmodel.payment.BookingViewModel
import com.solvilin.client.viewmodel.payment.PaymentInfoViewModel

class PaymentActivity : AppCompatActivity(), PaymentBottomSheetSubmitListener {

    private lateinit var viewModel: PaymentInfoViewModel
    private lateinit var paymentInfo: PaymentInfo
    private var isCreditApplied = false
    private var couponCode: String = ""

    private lateinit var bookingViewModel: BookingViewModel
    private var checkoutID: String = ""
    private var paymentMode: String = ""
    private var sessionDate: String = ""
    private var packageAutoRenew = false
    private var accountCreditStatus = 0
    private var accountCreditsUsed = 0.0
    private var signatureID: String = ""
    private var siteID: String = ""
    private var spotID: String = ""
    private var spotName: String = ""
    private var instructorID: String = ""
    private var sessionTime: String = ""
    private var giftCardInfo = ""

    private lateinit var binding: ActivityPaymentBinding

    private var autoRenewDefault = false
    private var autoRenew = false
    private var autoRenewControl = false

    private var checkoutAmount = 0.0

    private var paymentType = ""

    private var autoRenewDescription = ""

    private fun updatePaymentAutoRenewCell() {
        LogEx.d("PaymentActivity", paymentType)
        if (paymentType == PaymentType.Packages.value || paymentType ==
            PaymentType.MasterOutstanding.value
        ) {


            // A promo code forces auto-renew off and locks the switch, overriding every flag
            // combination below; packageAutoRenew is cleared so the payment request matches the
            // switch.
            if (paymentInfo.promoCodeApplied) {
                binding.autoRenewSwitchButton.isEnabled = false
                binding.autoRenewSwitchButton.isChecked = false
                binding.autoRenewSwitchButton.switchCheckedFalseTrackColor()
                binding.autoRenewMessage.text = resources.getString(R.string.labelDisableAutoRenewMsg)
                packageAutoRenew = false
            } else {
                // Keep the current message when auto renew is already switched on
                if (binding.autoRenewMessage.text.isNotEmpty()) {
                    if (binding.autoRenewSwitchButton.isChecked) {
                        binding.autoRenewMessage.visibility = View.VISIBLE
                        binding.autoRenewSwitchButton.switchEnabledTrackColor()
                        return
                    }
                }

                binding.autoRenewLayout.visibility = View.VISIBLE
                binding.spaceLayout.visibility = View.VISIBLE

                // The resource flag chooses a fixed renewal message over the per-item
                // autoRenewDescription; the text is set even where the rows below then hide it.
                if (resources.getBoolean(R.bool.changeAutoRenewMessage)) {
                    val autoRenewMessage = resources.getString(R.string.labelAutoRenewAutomaticallyRenew)
                    binding.autoRenewMessage.text = autoRenewMessage
                } else {
                    binding.autoRenewMessage.text = autoRenewDescription
                }


                // The branches map (autoRenewDefault, autoRenew, autoRenewControl) to switch
                // state. Here renewal is allowed and user-controlled, so the switch starts
                // unchecked and editable with the message hidden.
                if (!autoRenewDefault && autoRenew && autoRenewControl) {
                    binding.autoRenewSwitchButton.isEnabled = true
                    binding.autoRenewSwitchButton.isChecked = false
                    binding.autoRenewSwitchButton.switchCheckedFalseTrackColor()
                    binding.autoRenewMessage.visibility = View.INVISIBLE
                } else if (!autoRenewDefault && autoRenew && !autoRenewControl) {
                    binding.autoRenewSwitchButton.isEnabled = false
                    binding.autoRenewSwitchButton.isChecked = true
                    binding.autoRenewSwitchButton.switchEnabledTrackColor()
                    binding.autoRenewMessage.visibility = View.VISIBLE
                    packageAutoRenew = true
                } else if (!autoRenewDefault && !autoRenew) {
                    binding.autoRenewLayout.visibility = View.GONE
                    binding.autoRenewMessage.visibility = View.INVISIBLE
                    binding.spaceLayout.visibility = View.GONE
                } else if (autoRenewDefault && autoRenew) {
                    if (autoRenewControl) {
                        binding.autoRenewSwitchButton.isEnabled = true
                        binding.autoRenewSwitchButton.switchEnabledTrackColor()
                    } else if (!autoRenewControl) {
                        binding.autoRenewSwitchButton.isEnabled = false
                        binding.autoRenewSwitchButton.switchDisabledTrackColor()
                    }

                    binding.autoRenewSwitchButton.isChecked = false
                    binding.autoRenewSwitchButton.switchCheckedFalseTrackColor()
                    binding.autoRenewMessage.visibility = View.INVISIBLE
                } else if (autoRenewDefault && !autoRenew) {
                    binding.autoRenewLayout.visibility = View.GONE
                    binding.autoRenewMessage.visibility = View.INVISIBLE
                    binding.spaceLayout.visibility = View.GONE
                }
            }

        } else {
            binding.autoRenewLayout.visibility = View.GONE
            binding.spaceLayout.visibility = View.GONE
        }

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            backPressed()
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * super.onBackPressed already finishes the activity; backPressed calls finish again, which has
     * no further effect, and adds the reverse transition animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * The coupon is stored before the reload so the same code is sent with the later payment call;
     * the current credit state is sent along, so applying a promo keeps any applied credit.
     */
    override fun submitPromoCode(couponValue: String) {
        LogEx.d("PaymentActivity", "Promo code applied")
        couponCode = couponValue
        promoCodeAppliedStatus = true
        viewModel.showPaymentInfo(
            siteID, checkoutID,
            paymentType, isCreditApplied.toString(), couponCode, instructorID,
            sessionTime, sessionDate, checkoutAmount
        )
    }

    /**
     * accountCreditStatus 1 is the value sent to makePayment once credit is applied;
     * accountCreditsUsed keeps the amount, while the reload only receives isCreditApplied as the
     * string "true".
     */
    override fun submitAccountCredit(accountCredits: Double) {
        LogEx.d("PaymentActivity", "Account Credit applied")
        isCreditApplied = true
        accountCreditsUsed = accountCredits
        accountCreditStatus = 1
        viewModel.showPaymentInfo(
            siteID, checkoutID,
            paymentType, isCreditApplied.toString(), couponCode, instructorID,
            sessionTime, sessionDate, checkoutAmount
        )
    }

    /**
     * The package, retry and gift card calls share the leading arguments in this order; sessions,
     * requests and invites add spot, time and instructor, and the gift card call also adds
     * giftCardInfo.
     */
    private fun makePackagePayment() {
        // packageAutoRenew is only changed by updatePaymentAutoRenewCell, so it stays false unless
        // that method set it for a package or outstanding payment.
        bookingViewModel.makePayment(
            PaymentType.Packages,
            checkoutID,
            paymentMode,
            sessionDate,
            packageAutoRenew,
            accountCreditStatus,
            couponCode,
            signatureID,
            siteID
        )
    }

    private fun makeSessionPayment() {
        bookingViewModel.makePayment(
            PaymentType.Sessions,
            checkoutID,
            paymentMode,
            sessionDate,
            packageAutoRenew,
            accountCreditStatus,
            couponCode,
            signatureID,
            siteID,
            spotID,
            spotName,
            sessionTime,
            instructorID
        )
    }

    private fun giftCardPayment() {
        bookingViewModel.makePayment(
            PaymentType.GiftCard,
            checkoutID,
            paymentMode,
            sessionDate,
            packageAutoRenew,
            accountCreditStatus,
            couponCode,
            signatureID,
            siteID,
            spotID,
            spotName,
            sessionTime,
            instructorID,
            giftCardInfo
        )
    }

    private fun makePrivatePayment() {
        bookingViewModel.makePayment(
            PaymentType.RequestBooking,
            checkoutID,
            paymentMode,
            sessionDate,
            packageAutoRenew,
            accountCreditStatus,
            couponCode,
            signatureID,
            siteID,
            spotID,
            spotName,
            sessionTime,
            instructorID
        )
    }

    private fun retryPayment() {
        bookingViewModel.makePayment(
            PaymentType.RetryPayment,
            checkoutID,
            paymentMode,
            sessionDate,
            packageAutoRenew,
            accountCreditStatus,
            couponCode,
            signatureID,
            siteID
        )
    }

    private fun makePendingPayment() {
        bookingViewModel.makePayment(
            PaymentType.Invites,
            checkoutID,
            paymentMode,
            sessionDate,
            packageAutoRenew,
            accountCreditStatus,
            couponCode,
            signatureID,
            siteID,
            spotID,
            spotName,
            sessionTime,
            instructorID
        )
    }

    private var promoCodeAppliedStatus = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 3001 with RESULT_OK reloads payment info; cancelled or other results
        // leave the shown totals unchanged.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {

            if (requestCode == 3001) {
                // Exceptions from the reload are printed and swallowed, so the screen keeps its
                // previous payment info when it fails.
                try {
                //Reload the payment info with the current promo and credit state
                viewModel.showPaymentInfo(
                    siteID, checkoutID,
                    paymentType, isCreditApplied.toString(), couponCode,
                    instructorID, sessionTime, sessionDate, checkoutAmount
                )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
