package com.solvilin.client.view.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.network.RefundRequest
import com.solvilin.client.data.response.PaymentInfo
import com.solvilin.client.databinding.ActivityPaymentBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.callbacks.PaymentBottomSheetSubmitListener
import com.solvilin.client.viewmodel.payment.BookingViewModel

class PaymentActivity : AppCompatActivity(), PaymentBottomSheetSubmitListener {

    companion object

    private lateinit var bookingViewModel: BookingViewModel
    private lateinit var binding: ActivityPaymentBinding
    private var paymentMode: String = ""
    private var payType = 0
    private lateinit var paymentInfo: PaymentInfo
    private var siteID: String = ""
    private var accountCreditStatus = 0
    private var isCreditApplied = false
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding

    private fun updateCardDialog(message: String) {
        val builder = AlertDialog.Builder(this)
        // Not cancelable, so the user has to go through the card update flow before continuing.
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setPositiveButton("OK") { di: DialogInterface, _ ->
            val intent = Intent(this, GenerateTokenActivity::class.java)
            intent.putExtra("siteID", siteID)
            // Request code 3001 identifies the result from GenerateTokenActivity when it returns
            // to this activity.
            startActivityForResult(intent, 3001)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            di.dismiss()
        }
        builder.show()
    }

    private fun customAlertDialog(
        activity: Activity,
        message: String,
        dialogType: Int,
        unConfirmID: String,
    ) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_checkout_dialog_layout)
        val title: TextView = dialog.findViewById(R.id.title)
        val text: TextView = dialog.findViewById(R.id.message)
        title.visibility = View.GONE
        val dialogButtonNo: TextView = dialog.findViewById(R.id.textNo)
        val dialogButtonYes: TextView = dialog.findViewById(R.id.textYes)
        dialogButtonNo.text = resources.getString(R.string.labelCancelWaitlistCheckoutDialog)
        dialogButtonNo.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
        dialogButtonYes.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
        text.text = message
        if (dialogType == 1) {
            dialogButtonYes.text =
                resources.getString(R.string.labelAcceptCheckoutDialog)
            dialogButtonNo.visibility = View.VISIBLE
        } else {
            dialogButtonYes.text = resources.getString(R.string.labelOkCheckoutDialog)
            dialogButtonNo.visibility = View.GONE
        }
        // The cancel button only shows for dialogType 1; it asks for a refund of the unconfirmed
        // entry and closes the dialog without leaving this screen.
        dialogButtonNo.setOnClickListener {
            // Request a refund for the unconfirmed entry.
            val refundRequest = RefundRequest(unConfirmID)

            bookingViewModel.makeRefundRequest(refundRequest)
            dialog.dismiss()
        }
        // Both paths set a reload flag in shared preferences before returning to the tab screen,
        // so the chosen tab refreshes its data when shown.
        dialogButtonYes.setOnClickListener {
            if (dialogType == 1) {
                PreferenceHelper.defaultPrefs(OFSApplication.context)["reloadMyBooking"] =
                    true
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP reuses the existing tab activity and removes this
                // screen from the back stack instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra(
                    "reload_screen",
                    resources.getString(R.string.tabMyBookings)
                )
                startActivity(intent)
                dialog.dismiss()
            } else {
                PreferenceHelper.defaultPrefs(OFSApplication.context)["reloadExplore"] =
                    true
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra(
                    "reload_screen",
                    resources.getString(R.string.tabExplore)
                )
                startActivity(intent)
                dialog.dismiss()
            }
        }
        dialog.show()
        // Set after show() so the window exists; the transparent background lets the layout's own
        // shape show at the corners.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Needs paymentInfo, binding and noInternetNoDataLayoutBinding to be initialised first; these
     * are lateinit and throw if read before assignment.
     */
    private fun setData() {
        updatePaymentHeaderCell()
        updatePaymentCardCell()
        updatePaymentAmountCell()
        updatePaymentAutoRenewCell()
        updatePaymentPromoCodeCell()
        updatePaymentAccountCreditsCell()

        //Payments buy button
        val payToggle = PaymentType.values()[payType]
        when (payToggle) {
            PaymentType.Packages, PaymentType.MasterOutstanding,
            PaymentType.MasterRecurring -> {
                binding.btnBuy.text = resources.getString(R.string.btnBuy)
                // The tag stores the BuyButtonType ordinal, so the click handling that reads it
                // depends on the enum order staying fixed.
                binding.btnBuy.tag = BuyButtonType.BuyPackage.ordinal
                paymentMode = PaymentModeType.Card.getValue()

                    // A zero total counts as free only for packages when a promo code produced it
                    // and no account credit was applied; a zero reached through credits keeps the
                    // Buy label and card mode. The exact == 0.00 compare needs the total to be
                    // exactly zero, so 0.001 still shows Buy.
                    if (paymentInfo.total == 0.00 && paymentInfo.promoCodeApplied && !isCreditApplied) {
                        binding.btnBuy.text =
                            resources.getString(R.string.btnActivate)
                        binding.btnBuy.tag =
                            BuyButtonType.Activate.ordinal
                        accountCreditStatus = 0
                    }
            }
            PaymentType.Sessions -> {
                binding.btnBuy.text = resources.getString(R.string.btnBook)
                binding.btnBuy.tag = BuyButtonType.Book.ordinal
                // For sessions, invites, private requests and retries, any zero total switches the
                // payment mode to account credits and resets accountCreditStatus, whether or not
                // credits were applied.
                if (paymentInfo.total == 0.00 ) {
                    accountCreditStatus = 0
                    paymentMode = PaymentModeType.AccountCredits.getValue()
                } else {
                    paymentMode = PaymentModeType.Card.getValue()
                }
            }
            PaymentType.Invites -> {
                binding.btnBuy.text = resources.getString(R.string.btnPay)
                binding.btnBuy.tag = BuyButtonType.AcceptInvite.ordinal
                if (paymentInfo.total == 0.00 ) {
                    accountCreditStatus = 0
                    paymentMode = PaymentModeType.AccountCredits.getValue()
                } else {
                    paymentMode = PaymentModeType.Card.getValue()
                }
            }
            PaymentType.RequestBooking -> {
                binding.btnBuy.text = resources.getString(R.string.btnBook)
                binding.btnBuy.tag = BuyButtonType.BookPrivate.ordinal
                if (paymentInfo.total == 0.00 ) {
                    accountCreditStatus = 0
                    paymentMode = PaymentModeType.AccountCredits.getValue()
                } else {
                    paymentMode = PaymentModeType.Card.getValue()
                }
            }
            PaymentType.RetryPayment -> {
                binding.btnBuy.text = resources.getString(R.string.btnPaySecurely)
                binding.btnBuy.tag = BuyButtonType.PaySecurely.ordinal
                if (paymentInfo.total == 0.00 ) {
                    accountCreditStatus = 0
                    paymentMode = PaymentModeType.AccountCredits.getValue()
                } else {
                    paymentMode = PaymentModeType.Card.getValue()
                }
            }
            // Gift cards always go through card payment, even when the total is zero.
            PaymentType.GiftCard -> {
                Log.d("", "Gift card checkout")
                binding.btnBuy.text = resources.getString(R.string.btnBuy)
                binding.btnBuy.tag = BuyButtonType.BuyGiftCard.ordinal
                paymentMode = PaymentModeType.Card.getValue()
            }
            else -> {}
        }
        // The error layout is hidden and the main layout shown only after every cell and the buy
        // button are filled, so a partly built screen is never visible.
        noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE

        binding.mainLayout.visibility = View.VISIBLE
        binding.btnBuy.visibility = View.VISIBLE
        setContainedButton(this, binding.btnBuy)
    }

}
