package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.AutoRenewInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.PaymentInfo
import com.solvilin.client.data.response.RefundResponseInfo
import com.solvilin.client.databinding.ActivityPaymentBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setSecondaryColorOnSwitch
import com.solvilin.client.extensions.switchEnabledTrackColor
import com.solvilin.client.extensions.switchCheckedFalseTrackColor
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.callbacks.PaymentBottomSheetSubmitListener
import com.solvilin.client.viewmodel.payment.BookingViewModel
import com.solvilin.client.viewmodel.payment.PaymentInfoViewModel
import org.json.JSONArray
import org.json.JSONObject

class PaymentActivity : AppCompatActivity(),
    PaymentBottomSheetSubmitListener {

    companion object{
        const val TAG: String = "PaymentActivity"
    }

    private lateinit var binding: ActivityPaymentBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    private lateinit var viewModel: PaymentInfoViewModel
    private lateinit var bookingViewModel: BookingViewModel
    private lateinit var paymentInfo: PaymentInfo
    private var accountCreditStatus: Int = 0
    private var accountCreditsUsed: Double = 0.0
    private var isCreditApplied: Boolean = false
    private var packageAutoRenew: Boolean = false
    private var promoCodeAppliedStatus: Boolean = false
    private var payType: Int = 0
    private var couponCode: String = ""
    private var paymentMode: String = ""
    private var siteID: String = ""
    private var paymentType: String = ""
    private var checkoutID: String = ""
    private var sessionDate: String = ""
    private var sessionLocationType: String = ""
    private var signatureID: String = ""
    private var spotID: String = ""
    private var spotName: String = ""
    private var instructorID: String = ""
    private var sessionTime: String = ""
    private var checkoutAmount: Double = 0.0
    private var autoRenewControl: Boolean = false
    private var autoRenewDefault: Boolean = false
    private var autoRenew: Boolean = false
    private var autoRenewDescription: String = ""
    private var giftCardInfo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentBinding.inflate(layoutInflater)
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)
        setupIntent()
        setupUI()
        setupViewModel()
        setupCall()
    }

    private fun setupIntent() {
        payType = intent.getIntExtra("paymentType", 0)
        // payType is used as an ordinal index into PaymentType, so the "paymentType" extra must be
        // a valid ordinal; an out-of-range value throws here before any UI is built. A missing
        // extra falls back to ordinal 0.
        paymentType = PaymentType.values()[payType].value
        siteID = intent.getStringExtra("siteID") ?: ""
        checkoutID = intent.getStringExtra("checkoutID") ?: ""
        checkoutAmount = intent.getDoubleExtra("CheckoutPrice", 0.0)
        sessionDate = intent.getStringExtra("sessionDate") ?: ""

        sessionLocationType = intent.getStringExtra("sessionLocationType") ?: ""
        signatureID = intent.getStringExtra("packageSignatureID") ?: ""

        spotID = intent.getStringExtra("spotID") ?: ""
        spotName = intent.getStringExtra("spotName") ?: ""
        instructorID = intent.getStringExtra("instructorID") ?: ""
        sessionTime = intent.getStringExtra("sessionTime") ?: ""

        giftCardInfo = intent.getStringExtra("giftParams") ?: ""

        val info = intent.getSerializableExtra("pkgAutoRenewInfo")
        if(info != null){
            val autoRenewInfo = info as AutoRenewInfo
            autoRenewDescription = autoRenewInfo.autoRenewDescription
            autoRenewControl = autoRenewInfo.autoRenewControl
            autoRenewDefault = autoRenewInfo.autoRenewDefault
            autoRenew = autoRenewInfo.autoRenew
            LogEx.d(TAG, "Autorenewcontrol $autoRenewControl")
            LogEx.d(TAG, "autoRenewDefault $autoRenewDefault")
            LogEx.d(TAG, "autoRenew $autoRenew")
        }
    }

    private fun setupUI() {

        val window: Window = window
        statusBarColor(this, window)

        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        when (PaymentType.values()[payType]) {
            PaymentType.Packages,
            PaymentType.MasterOutstanding,
            PaymentType.MasterRecurring -> {
                binding.toolbarTitle.text = resources.getString(R.string.buyaPackageTitle)
            }

            PaymentType.Sessions,
            PaymentType.Invites,
            PaymentType.RequestBooking -> {
                binding.toolbarTitle.text = resources.getString(R.string.payCasualRateTitle)
            }

            PaymentType.RetryPayment -> {
                binding.toolbarTitle.text = resources.getString(R.string.retryPayTitle)
            }

            PaymentType.GiftCard -> {
                binding.toolbarTitle.text = resources.getString(R.string.checkoutTitle)
            }

            else -> {

            }
        }

        if(siteID.isEmpty()){
            val preferences =
                PreferenceHelper.defaultPrefs(this)
            siteID = preferences.getString("recentSiteID", null) ?: ""
        }

        binding.autoRenewSwitchButton.setSecondaryColorOnSwitch()

        //Promocode Box Styling
        binding.promoCodeLayout.setRectangleOutlinedDrawable(
            3,
            this.getColorCompat(R.color.borderColor),
            this.getColorCompat(R.color.bgColor1),
            radius = 10f
        )

        //Account Credit Box Styling
        binding.accountCreditLayout.setRectangleOutlinedDrawable(
            3,
            this.getColorCompat(R.color.borderColor),
            this.getColorCompat(R.color.bgColor1),
            radius = 10f
        )

        setClickEvents()

        /**
         * By default hide the no internet and no data layout, the main layout and the buy button.
         * Show appropriate error layout when necessary.
         */
        noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
        binding.mainLayout.visibility = View.GONE
        binding.btnBuy.visibility = View.GONE
    }

    private fun setClickEvents() {
        binding.btnBuy.setOnClickListener {
            val buyButtonType = binding.btnBuy.tag as Int

            // The card check is skipped for Activate (free package), because no card is charged.
            // When paying by account credits for a package, a stored card is still required,
            // presumably to cover any balance the credits don't reach.
            if(paymentMode == PaymentModeType.Card.value
                && buyButtonType != BuyButtonType.Activate.ordinal){
                if (paymentInfo.paymentMethod.paymentMethodType.isEmpty()) {
                    Toast.makeText(
                        OFSApplication.context,
                        resources.getString(R.string.noCard),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
            }
            else if(payType == PaymentType.Packages.ordinal
                && paymentMode == PaymentModeType.AccountCredits.value) {
                if (paymentInfo.paymentMethod.paymentMethodType.isEmpty()) {
                    Toast.makeText(
                        OFSApplication.context,
                        resources.getString(R.string.noCard),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
            }

            // The button is disabled before the request starts so a double tap cannot send two
            // payments; the refund dialog and error paths are what enable it again.
            this.setDisabledButton(binding.btnBuy)

            when (BuyButtonType.values()[buyButtonType]) {
                BuyButtonType.Activate -> {
                    LogEx.d(TAG, "Buy Free Package")
                    makePackagePayment()
                }

                BuyButtonType.BuyPackage -> {
                    LogEx.d(TAG, "Buy Paid Package")
                    makePackagePayment()
                }

                BuyButtonType.Book -> {
                    LogEx.d(TAG, "Pay Session and Private")
                    makeSessionPayment()
                }

                BuyButtonType.PaySecurely -> {
                    LogEx.d(TAG, "Retry Payment")
                    retryPayment()
                }

                BuyButtonType.BuyGiftCard -> {
                    LogEx.d(TAG, "Buy Gift card")
                    giftCardPayment()
                }

                BuyButtonType.BookPrivate -> {
                    LogEx.d(TAG, "Pay Private")
                    makePrivatePayment()
                }

                BuyButtonType.AcceptInvite -> {
                    LogEx.d(TAG, "Accept Invite")
                    makePendingPayment()
                }

                else -> {

                }
            }
        }

        binding.autoRenewSwitchButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.autoRenewSwitchButton.switchEnabledTrackColor()
                binding.autoRenewMessage.visibility = View.VISIBLE
                packageAutoRenew = true
            } else {
                binding.autoRenewSwitchButton.switchCheckedFalseTrackColor()
                // The auto-renew message stays visible when a promo code is applied, since it
                // carries promo information then too.
                if (!paymentInfo.promoCodeApplied) {
                    binding.autoRenewMessage.visibility = View.INVISIBLE
                }
                packageAutoRenew = false
            }
        }

        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            setupCall()
        }
    }

    private val renderPaymentInfo = Observer<PaymentInfo> { paymentInfo ->
        this@PaymentActivity.stopDotProgress()
        this@PaymentActivity.paymentInfo = paymentInfo
        // The applied-promo flag is copied onto the fresh PaymentInfo and then reset, so it
        // affects only the first render after a promo request and not later refreshes.
        paymentInfo.promoCodeAppliedStatus = promoCodeAppliedStatus
        binding.step2Layout.setPaymentInfo(paymentInfo, payType)
        binding.step3Layout.refreshAccountCreditLayout(paymentInfo, payType)
        promoCodeAppliedStatus = false

        // The button's tag carries a BuyButtonType ordinal, which the click listener casts back to
        // Int. The tag must be set here before the button can be tapped, or the cast in
        // setClickEvents fails.
        binding.btnBuy.tag = if (paymentInfo.`package`.isEmpty()) {
            binding.btnBuy.text = resources.getString(R.string.payButtonMsg)
            BuyButtonType.Book.ordinal
        } else {
            // A package priced at zero cents is activated, not bought, and paymentMode is forced
            // to NoPayment so the card check in the buy handler is skipped for it.
            if (paymentInfo.`package`.priceInCents > 0) {
                BuyButtonType.BuyPackage.ordinal
            } else {
                binding.btnBuy.text = resources.getString(R.string.confirmFreePackageMsg)
                paymentMode = PaymentModeType.NoPayment.value
                BuyButtonType.Activate.ordinal
            }
        }

        if (payType != PaymentType.Packages.ordinal) {
            binding.autoRenewCard.visibility = View.GONE
        } else {
            // The auto-renew card is shown only for package purchases where renewal is
            // user-controllable and no promo code has been applied. The switch starts from
            // autoRenewDefault, and packageAutoRenew is set directly as well because the listener
            // may not fire if the switch already has that state.
            if (autoRenewControl && !paymentInfo.promoCodeApplied) {
                binding.autoRenewCard.visibility = View.VISIBLE
                binding.autoRenewText.text = autoRenewDescription

                if (!autoRenewDefault) {
                    binding.autoRenewSwitchButtonDescription.visibility = View.VISIBLE
                    binding.autoRenewSwitchButton.isChecked = false
                    packageAutoRenew = false
                } else {
                    binding.autoRenewSwitchButtonDescription.visibility = View.GONE
                    binding.autoRenewSwitchButton.isChecked = true
                    packageAutoRenew = true
                }

            } else {
                binding.autoRenewCard.visibility = View.GONE
            }
        }



        // These run after paymentInfo and the button tag are set, because they read both to fill
        // the credit section and the price shown on the button.
        checkAccountCreditApplied()
        setAccountCreditDataOnLayout()
        setBuyActivateButtonPrice()
        this@PaymentActivity.invalidateOptionsMenu()
    }

    private val renderOnSuccess = Observer<String> { paymentResponse ->
        this@PaymentActivity.stopDotProgress()
        LogEx.d(TAG, paymentResponse)

        val bookingResponse = paymentResponse.jsonToObject<BookingResponse>()
        if (payType == PaymentType.GiftCard.ordinal) {
            // An empty assigned signature ID means the gift card was not issued. The confirmation
            // screen is then opened in error mode, and the caller is told that no payment was
            // executed.
            if (bookingResponse.GiftCardAssignedSignatureId.isEmpty()) {
                startActivity(Intent(this, ConfirmationStatusActivity::class.java).apply {
                    putExtra(Constants.Payment.CnfPayType, PaymentType.GiftCard.value)
                    putExtra(Constants.Payment.IsCnfError, true)
                    putExtra(Constants.Payment.ToolbarTitle, resources.getString(R.string.buyaGiftCardTitle))
                })
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(Constants.Payment.PaymentExecuted, false)
                })
                this@PaymentActivity.finish()
            } else {
                startActivity(Intent(this, ConfirmationStatusActivity::class.java).apply {
                    putExtra(Constants.Payment.CnfPayType, PaymentType.GiftCard.value)
                    putExtra(Constants.Payment.BookingResponse, paymentResponse)
                    putExtra(Constants.Payment.IsCnfError, false)
                    putExtra(Constants.Payment.ToolbarTitle, resources.getString(R.string.buyaGiftCardTitle))
                })
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(Constants.Payment.PaymentExecuted, true)
                })
                this@PaymentActivity.finish()
            }
        } else {
            // Here finish() comes before startActivity and setResult. Both still work, because
            // finish only takes effect after this callback returns.
            this@PaymentActivity.finish()
            startActivity(Intent(this, ConfirmationStatusActivity::class.java).apply {
                putExtra(Constants.Payment.CnfPayType, payType)
                putExtra(Constants.Payment.BookingResponse, paymentResponse)
                putExtra(Constants.Payment.IsCnfError, false)
                putExtra(Constants.Payment.ToolbarTitle, resources.getString(R.string.cnfBookConfirmTitle))
            })
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(Constants.Payment.PaymentExecuted, true)
            })
        }
    }

    private val renderOnRefundResponseSuccess = Observer<RefundResponseInfo> { bookingResponse ->
        this@PaymentActivity.stopDotProgress()
        LogEx.d(TAG, "renderOnRefundResponseSuccess    $bookingResponse")

        // isRefunded is compared as a string, ignoring case. Only an explicit "false" shows the
        // cancel-limit dialog; any other value leaves the screen unchanged.
        if (bookingResponse.isRefunded.equals("false", true)) {
            val builder = AlertDialog.Builder(this)
            // Ordinal 1 is compared directly instead of through a PaymentType constant, so
            // reordering PaymentType changes which wording is chosen.
            val type = if (payType == 1) {
                "You can cancel your session until "
            } else {
                "You can cancel until "
            }
            builder.setTitle(resources.getString(R.string.refundTitle))
            builder.setMessage(type + bookingResponse.message)
            // Confirming disables the buy button and cancels the pending booking for this
            // checkout. Dismissing re-enables the button so the user can try again.
            builder.setPositiveButton(resources.getString(R.string.alertDialogOkBtn)) { dialog, which ->
                binding.btnBuy.isEnabled = false
                dialog.dismiss()
                viewModel.cancelBookings(paymentType, checkoutID)
            }

            builder.setNegativeButton(resources.getString(R.string.cancelTitle)) { dialog, which ->
                binding.btnBuy.isEnabled = true
                dialog.dismiss()
            }

            val dialog = builder.create()

            // Font and size can only be set once the dialog is showing, because getButton returns
            // the buttons only after the dialog is shown.
            dialog.setOnShowListener {
                val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)

                positiveButton.textSize = 14f
                positiveButton.typeface = resources.getFont(R.font.circular_std_book)

                negativeButton.textSize = 14f
                negativeButton.typeface = resources.getFont(R.font.circular_std_book)
            }
            dialog.show()
        }
    }

    private val renderRefundSuccess = Observer<String> { successResponse ->
        this@PaymentActivity.stopDotProgress()
        LogEx.d(TAG, "renderRefundSuccess    $successResponse")
        this@PaymentActivity.finish()
        setResult(
            Activity.RESULT_OK, Intent().apply {
                putExtra(Constants.Payment.PaymentExecuted, false)
            }
        )
    }

    private val renderReferralSuccess = Observer<String> { referralResponse ->
        LogEx.d(TAG, referralResponse)
    }

    private val isViewLoadingObserver: Observer<Boolean> = Observer<Boolean> {
        // Progress is always stopped first so repeated true emissions do not stack indicators.
        this@PaymentActivity.stopDotProgress()
        if (it) this@PaymentActivity.startDotProgress()
        else this@PaymentActivity.stopDotProgress()
    }

    private val onMessageErrorObserver: Observer<NetworkErrorInfo> = Observer {
        if (it.errorBody.isNotEmpty()) {
            val bookingResponse = it.errorBody.jsonToObject<BookingResponse>()
            // A gift-card charge failure is rewritten as a retryable error. The line item's
            // signature moves to the unassigned field, and RetryError holds a JSON array with this
            // checkout ID and type, which the confirmation screen can use to retry.
            if (BookingResponse.isErrorSetForMessages(bookingResponse) && payType == PaymentType.GiftCard.ordinal) {

                LogEx.d(TAG, "onMessageErrorObserver $bookingResponse")
                binding.btnBuy.setDefaultButton(resources.getString(R.string.retryPayTitle))
                bookingResponse.GiftCardAssignedSignatureId = ""
                bookingResponse.GiftCardUnAssignedSignatureId = bookingResponse.LineItemSignatureId
                bookingResponse.isChargeFailure = true

                val retryDetails = JSONArray()

                retryDetails.put(
                    JSONObject().apply {
                        put(Constants.Payment.CheckOutID, checkoutID)
                        put(Constants.Payment.PaymentType, PaymentType.GiftCard.value)
                    }
                ).toString()

                bookingResponse.RetryError = retryDetails.toString()

                this@PaymentActivity.stopDotProgress()
                startActivity(Intent(this@PaymentActivity, ConfirmationStatusActivity::class.java).apply {
                    putExtra(Constants.Payment.CnfPayType, payType)
                    putExtra(Constants.Payment.BookingResponse, bookingResponse.objectToJson())
                    putExtra(Constants.Payment.IsCnfError, true)
                    putExtra(Constants.Payment.ToolbarTitle, resources.getString(R.string.buyaGiftCardTitle))
                })
                finish()
            } else if (payType == PaymentType.Invites.ordinal || payType == PaymentType.RequestBooking.ordinal) {
                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                binding.mainLayout.visibility = View.GONE
                binding.btnBuy.visibility = View.GONE
            } else if (it.errorCode.contains(Constants.Error.ServerCode)) {
                this@PaymentActivity.stopDotProgress()
                onErrorHandle(
                    Constants.Error.ServerConnection,
                    resources.getString(R.string.serverError)
                )
            } else {
                this@PaymentActivity.stopDotProgress()
                onErrorHandle(
                    Constants.Error.InternalError,
                    resources.getString(R.string.somethingWrong)
                )
            }
        } else {
            this@PaymentActivity.stopDotProgress()
            // When there is no error body, the error message text picks the category. The checks
            // run in this order, so a timeout match wins over all the later ones.
            if (it.errorMsg.contains(getString(R.string.requestTimeOut))) {
                onErrorHandle(
                    Constants.Error.Timeout,
                    resources.getString(R.string.timeoutError)
                )
            } else if (it.errorMsg.contains("value[1]=", ignoreCase = true)) {
                onErrorHandle(
                    Constants.Error.NoInternet,
                    resources.getString(R.string.NoInternetMsg)
                )
            } else if (it.errorMsg.contains("authorization", ignoreCase = true)
                || it.errorCode.contains("401")
            ) {
                onErrorHandle(
                    Constants.Error.Authorization,
                    resources.getString(R.string.authorizationError)
                )
            } else if (it.errorMsg.contains("No valid session")) {
                onErrorHandle(
                    Constants.Error.Authorization,
                    resources.getString(R.string.authorizationError)
                )
            } else if (it.errorMsg.contains("Unable to resolve host", ignoreCase = true)) {
                onErrorHandle(
                    Constants.Error.UnResolvedHost,
                    resources.getString(R.string.authorizationError)
                )
            } else {
                onErrorHandle(
                    Constants.Error.DefaultError,
                    resources.getString(R.string.somethingWrong)
                )
            }
        }
    }

    private val onMessageErrorObserverBookingViewModel: Observer<NetworkErrorInfo> = Observer {
        // The body is parsed twice: once to test that Message is non-empty and once to show it. A
        // body with an empty Message falls through to the error-code checks.
        if (it.errorBody.isNotEmpty() && it.errorBody.jsonToObject<ErrorResponse>().Message.isNotEmpty()) {
            onErrorHandle(
                Constants.Error.Message,
                it.errorBody.jsonToObject<ErrorResponse>().Message
            )
        } else if (it.errorCode.contains(Constants.Error.ServerCode)) {
            onErrorHandle(
                Constants.Error.ServerConnection,
                resources.getString(R.string.serverError)
            )
        } else {
            onErrorHandle(
                Constants.Error.InternalError,
                resources.getString(R.string.somethingWrong)
            )
        }
    }

    /**
     * Every error type hides the main content and the buy button behind the try-again layout,
     * except for invites, which keep their content visible. An alert is shown in all cases.
     */
    private fun onErrorHandle(type: Int, message: String) {
        when (type) {
            Constants.Error.ServerConnection,
            Constants.Error.InternalError,
            Constants.Error.DefaultError,
            Constants.Error.Authorization,
            Constants.Error.NoInternet,
            Constants.Error.Timeout -> {
                // For invites the layout is left as it is and only the alert appears.
                if (payType != PaymentType.Invites.ordinal) {
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                    binding.mainLayout.visibility = View.GONE
                    binding.btnBuy.visibility = View.GONE
                }
                this@PaymentActivity.onGenericAlertCallback(
                    message,
                    Constants.ButtonText.BtnOk, ""
                )
            }

            Constants.Error.Message -> {
                if (payType != PaymentType.Invites.ordinal) {
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                    binding.mainLayout.visibility = View.GONE
                    binding.btnBuy.visibility = View.GONE
                }

                this@PaymentActivity.onGenericAlertCallback(
                    message,
                    Constants.ButtonText.BtnOk, ""
                )
            }

            Constants.Error.UnResolvedHost -> {
                if (payType != PaymentType.Invites.ordinal) {
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                    binding.mainLayout.visibility = View.GONE
                    binding.btnBuy.visibility = View.GONE
                }

                this@PaymentActivity.onGenericAlertCallback(
                    resources.getString(R.string.authorizationError),
                    Constants.ButtonText.BtnOk, ""
                )
            }
        }
    }
}
