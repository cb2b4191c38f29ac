/*
 * Runs the checkout screen for packages, sessions, invites, private requests, retried payments and
 * gift cards. It reads the checkout from the launching intent, asks PaymentInfoViewModel for a
 * price breakdown and draws it, then sends the purchase through BookingViewModel. Each promo code,
 * account credit or card change calls showPaymentInfo again, and renderPaymentInfo redraws every
 * cell through setData from the new PaymentInfo. setData also sets the buy button's tag and
 * paymentMode, which the click listener reads to pick one of the payment helpers. A booking
 * success goes to navigateScreen, which logs the purchase, stores reload flags in shared
 * preferences and opens the next screen.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.facebook.FacebookSdk
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.network.RefundRequest
import com.solvilin.client.data.response.AutoRenewInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PaymentInfo
import com.solvilin.client.data.response.RefundResponseInfo
import com.solvilin.client.databinding.ActivityPaymentBinding
import com.solvilin.client.databinding.AmountDynamicLayoutBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.serverToLocal
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.setSecondaryColorOnSwitch
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.switchCheckedFalseTrackColor
import com.solvilin.client.extensions.switchDisabledTrackColor
import com.solvilin.client.extensions.switchEnabledTrackColor
import com.solvilin.client.helpers.FBLogger
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.callbacks.PaymentBottomSheetSubmitListener
import com.solvilin.client.view.fragment.PaymentBottomSheetsDialogFragment
import com.solvilin.client.view.widgets.CustomTypefaceSpan
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.payment.BookingViewModel
import com.solvilin.client.viewmodel.payment.PaymentInfoViewModel
import java.math.BigDecimal
import java.util.TimeZone

/**
 * Implements PaymentBottomSheetSubmitListener so the promo code and account credit bottom sheets
 * report back through submitPromoCode and submitAccountCredit, each of which reloads the payment
 * info with the updated coupon or credit flag.
 */
class PaymentActivity : AppCompatActivity(),
    PaymentBottomSheetSubmitListener {

    companion object{
        const val TAG: String = "PaymentActivity"
        /**
         * Request code for GenerateTokenActivity. onActivityResult compares against the literal
         * 3001, and updateCardDialog passes 3001 directly, so all three must stay equal for a card
         * change to trigger a reload.
         */
        private const val GENERATETOKENCODE = 3001
        /**
         * Sheet type passed to PaymentBottomSheetsDialogFragment.newInstance to open the promo
         * code sheet; the account credit sheet is opened with type 2.
         */
        private const val PROMOCODE = 1
    }

    private lateinit var binding: ActivityPaymentBinding
    /**
     * Bound to views inside binding.root rather than inflated on its own, so it controls the error
     * overlay that sits in the same layout as the payment cells.
     */
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    /**
     * A view model instance for this payment activity page
     */
    private lateinit var viewModel: PaymentInfoViewModel
    /**
     * Sends payments and refunds. Its success, refund and error LiveData drive navigation, while
     * viewModel only loads prices and referral bonuses.
     */
    private lateinit var bookingViewModel: BookingViewModel
    /**
     * Set only by renderPaymentInfo. The cell updaters and the buy button listener read it, and
     * they can only be reached after setData has run, because mainLayout and btnBuy stay GONE
     * until then.
     */
    private lateinit var paymentInfo: PaymentInfo
    /**
     * Sent as accountCreditStatus with each payment: 1 after submitAccountCredit, and 0 after the
     * credit is removed or when setData finds a zero total.
     */
    private var accountCreditStatus: Int = 0
    private var accountCreditsUsed: Double = 0.0
    /**
     * Sent to showPaymentInfo as the string "true" or "false" on every reload after the first, so
     * the returned totals match the chosen credit state.
     */
    private var isCreditApplied: Boolean = false
    /**
     * Auto renew choice sent with the payment. It is written by the switch listener and by
     * updatePaymentAutoRenewCell, and is forced to false while a promo code is applied.
     */
    private var packageAutoRenew: Boolean = false
    /**
     * True from submitPromoCode until the code is removed or rejected. For package checkouts it
     * makes renderPaymentInfo check promoCodeValue before redrawing.
     */
    private var promoCodeAppliedStatus: Boolean = false
    /**
     * Ordinal of the PaymentType from the intent. paymentType holds the same constant's value
     * string, and each method compares against one or the other.
     */
    private var payType: Int = 0
    private var couponCode :String = ""
    /**
     * Chosen by setData from the payment type and total. It is read by the card check in the buy
     * button listener and sent with the payment.
     */
    private var paymentMode: String = ""
    /**
     * Falls back to the recentSiteID preference in setupUI when the intent carries none. It is
     * passed to every load, every payment and the card screen.
     */
    private var siteID: String = ""
    /**
     * The payment type sent with the payment info request
     */
    private var paymentType :String = ""
    /**
     * Checkout identifiers and session details from the intent. They are passed unchanged to
     * showPaymentInfo and to the payment helpers.
     */
    private var checkoutID: String = ""
    private var sessionDate: String = ""
    private var sessionLocationType: String = ""
    private var signatureID: String = ""
    private var spotID: String = ""
    private var spotName: String = ""
    private var instructorID: String = ""
    private var sessionTime: String = ""
    /**
     * Price from the CheckoutPrice extra. It is passed to showPaymentInfo and logged as the
     * original price in purchase analytics, while the logged total comes from paymentInfo.total.
     */
    private var checkoutAmount: Double = 0.0
    /**
     * The four auto renew fields come from the AutoRenewInfo extra and stay false when it is
     * missing. updatePaymentAutoRenewCell combines autoRenewDefault, autoRenew and
     * autoRenewControl into the switch state.
     */
    private var autoRenewControl: Boolean = false
    private var autoRenewDefault: Boolean = false
    private var autoRenew: Boolean = false
    private var autoRenewDescription: String = ""
    /**
     * Raw gift card parameters from the giftParams extra. giftCardPayment is the only code that
     * forwards them.
     */
    private var giftCardInfo = ""
    private var partialPaymentAmount: Double = 0.0
    private var fullAmount: Double = 0.0

    /**
     * Observes the payment info loaded from the server.
     */
    private val renderPaymentInfo = Observer<PaymentInfo> {
        irt ->

        irt?.apply {
            LogEx.d("PaymentActivity","Payment Info $irt")
            // Assigned before the promo check, so paymentInfo always holds the latest response
            // even when the cells are not redrawn.
            paymentInfo = irt

            // The zero check applies only to package checkouts with a submitted code. For other
            // types, or when no code is pending, the response is drawn at once.
            if(PaymentType.Packages.value == paymentType &&
                promoCodeAppliedStatus ){



                // A promo value of exactly 0.00 counts as rejected. The stored coupon and flag are
                // cleared and setData is skipped, so the cells keep showing the previous response.
                // For example, submitting a code that comes back with promoCodeValue 0.0 leaves
                // the old total on screen and shows the invalid code toast.
                if (paymentInfo.promoCodeValue == 0.00){
                    Toast.makeText(
                        OFSApplication.getContext(),
                        getResources().getString(R.string.placeHolderInvalidPromoCode),
                        Toast.LENGTH_SHORT
                    ).show()
                    promoCodeAppliedStatus = false
                    couponCode = ""
                }else{

                    setData()
                }

            }else{
                setData()
            }


        }

    }


    /**
     * This observer observes and starts to work when the booking or waitlist bookng or on cancel the activity activity.
     */
    private val renderOnSuccess = Observer<String> {
            irt ->
        LogEx.d("PaymentActivity","Booking Action Info $irt")

        // The success text from BookingViewModel is toasted and then passed to navigateScreen,
        // which picks the next screen. A null emission does nothing.
        irt?.apply {
            Toast.makeText(
                this@PaymentActivity,
                irt,
                Toast.LENGTH_SHORT
            ).show()
            navigateScreen(irt)
        }

    }

    /**
     * Shows a dialog when the refund response reports that the session is full.
     */
    private val renderOnRefundResponseSuccess = Observer<RefundResponseInfo> {
            irt ->

        when(NetworkErrorType.values()[irt.errorType]){

            NetworkErrorType.SessionFullWithWaitlist-> {
                // The waitlist dialog needs the unconfirmed payment ID for its cancel button. When
                // the response carries none, no dialog is shown.
                irt.unConfirmedPaymentID?.apply {
                    customAlertDialog(
                        this@PaymentActivity,
                        irt.msg,
                        1,
                        this
                    )
                }
            }

            NetworkErrorType.SessionFullNoWaitlist->{
                // Type 2 hides the cancel button, so the empty ID passed here is never sent in a
                // refund request.
                customAlertDialog(
                    this@PaymentActivity,irt.msg,2,""
                )
            }

            else -> {

            }

        }

    }

    /**
     * Shows the refund message, marks the explore tab for reload and returns to it.
     */
    private val renderRefundSuccess = Observer<String> {
            irt ->
        LogEx.d("PaymentActivity","Refund Action Info $irt")

        irt?.apply {
            Toast.makeText(
                this@PaymentActivity,
                irt,
                Toast.LENGTH_SHORT
            ).show()


            // The reloadExplore flag is written before startActivity, so it is already stored when
            // the tab screen is brought up.
            val myPrefs = PreferenceHelper.defaultPrefs(OFSApplication
                .getContext())
            PreferenceHelper[myPrefs,"reloadExplore"] = true

            var intent = Intent(this@PaymentActivity,
                BottomMenuTabsActivity::class.java)
            // With CLEAR_TOP and SINGLE_TOP, an existing BottomMenuTabsActivity in the task is
            // brought to the front and receives the intent in onNewIntent. Activities above it,
            // this one included, are finished.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            // reload_screen names the tab to show, using the localized tab label string as the
            // value.
            intent.putExtra(
                "reload_screen",
                resources.getString(R.string.tabExplore)
            )

            startActivity(intent)

        }

    }

    /**
     * Logs the result of crediting a referral.
     */
    private val renderReferralSuccess = Observer<String> {
            irt ->
        LogEx.d("PaymentActivity","Referral Action Info $irt")

        irt?.apply {
            // A successful referral credit is only logged. The request itself is started from
            // navigateScreen after a first package or session payment.
            LogEx.d("PaymentActivity","Referral credited successfully")
        }

    }

    /**
     * Shared by both view models. While true, FLAG_NOT_TOUCHABLE makes the window ignore every
     * touch, so no button can be pressed until a false or null value clears the flag.
     */
    private val isViewLoadingObserver = Observer<Boolean>{

            isLoading ->
        LogEx.d("PaymentActivity","isViewLoading $isLoading")
        when (isLoading) {
            true -> {
                binding.progressBar.visibility = View.VISIBLE
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )


            }
            else -> {
                binding.progressBar.visibility = View.GONE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }

    }
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { onMessageError(this, it) }

    private val onMessageErrorObserverBookingViewModel = Observer<NetworkErrorInfo> {
        onBookingMessageError(this, it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters. setupIntent fills payType and siteID, which setupUI reads. setupViewModel
        // must run before setupCall, because setupCall uses the lateinit viewModel and would throw
        // if it were still uninitialized.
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
        // A missing extra gives 0, which selects the first PaymentType constant. The index must
        // lie within PaymentType.values(), or the next line throws.
        payType = intent.getIntExtra("paymentType", 0)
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

        // When present, the extra must be an AutoRenewInfo, or the cast throws. Without it, all
        // four auto renew fields stay false, and updatePaymentAutoRenewCell then hides the auto
        // renew row.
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

        // Master and package checkouts share the package title. Types not listed keep the blank
        // title set above.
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

        // An empty site ID from the intent is replaced by the recentSiteID preference, or stays
        // empty if that preference is also missing.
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
            corners = 10f
        )

        //Account Credit Box Styling
        binding.accountCreditLayout.setRectangleOutlinedDrawable(
            3,
            this.getColorCompat(R.color.borderColor),
            this.getColorCompat(R.color.bgColor1),
            corners = 10f
        )

        // Listeners are attached before any data exists. They read paymentInfo only through views
        // that setData makes visible.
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
            // The tag is the ordinal of a BuyButtonType that setData stores, so the cast relies on
            // setData having run. The button stays hidden until then.
            val buyButtonType = binding.btnBuy.tag as Int

            // A card payment needs a stored payment method, except when activating a free package.
            // For example, a 15.00 session with no card shows the noCard toast and sends nothing.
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

            // The button is restyled as disabled before the request goes out. setContainedButton,
            // called by setData after a reload or in the NoResponse branch for sessions, restyles
            // it as active.
            this.setDisabledButton(binding.btnBuy)

            // Activate and BuyPackage both call makePackagePayment. They differ only in the button
            // text and in skipping the card check above.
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

        // Programmatic isChecked changes in updatePaymentAutoRenewCell also fire this listener
        // when the state changes, so packageAutoRenew follows those changes as well as taps.
        binding.autoRenewSwitchButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.autoRenewSwitchButton.switchEnabledTrackColor()
                binding.autoRenewMessage.visibility = View.VISIBLE
                packageAutoRenew = true
            } else {
                binding.autoRenewSwitchButton.switchCheckedFalseTrackColor()
                // With a promo code applied, the message holds the notice that auto renew is
                // disabled, so turning the switch off does not hide it.
                if (!paymentInfo.promoCodeApplied) {
                    binding.autoRenewMessage.visibility = View.INVISIBLE
                }
                packageAutoRenew = false
            }
        }

        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            // Try again repeats the initial load through setupCall.
            setupCall()
        }
    }
    /**
     * Set the view model class to this activity.
     */
    private fun setupViewModel() {
        // Create the PaymentInfoViewModel for this Activity
        val factory = MyViewModelFactory(application)
        // ViewModelProvider scopes both view models to this activity, so they and their LiveData
        // survive configuration changes and are handed back when the activity is recreated.
        viewModel =
            ViewModelProvider(this, factory).get(
                PaymentInfoViewModel::class.java
            )

        val bookingViewModelFactory = MyViewModelFactory(application)
        bookingViewModel =
            ViewModelProvider(this, bookingViewModelFactory).get(
                BookingViewModel::class.java
            )

        // Observers are tied to this activity's lifecycle, so callbacks run only while it is at
        // least started and are removed when it is destroyed.
        viewModel.myPaymentLiveData.observe(this, this.renderPaymentInfo)
        viewModel.addReferralSuccessLiveData.observe(this,this.renderReferralSuccess)
        viewModel.isViewLoading().observe(this, this.isViewLoadingObserver)
        viewModel.onMessageError.observe(this, this.onMessageErrorObserver)

        // Refund and booking results from BookingViewModel drive navigation.
        // renderOnRefundResponseSuccess handles the session-full cases that need the user to
        // choose.
        bookingViewModel.onRefundSuccess.observe(this, this.renderRefundSuccess)
        bookingViewModel.onBookingSuccess.observe(this, this.renderOnSuccess)
        bookingViewModel.isViewLoading().observe(this, this.isViewLoadingObserver)
        bookingViewModel.onMessageError.observe(this, this.onMessageErrorObserver)
        bookingViewModel.onRefundResponseSuccess.observe(this, this.renderOnRefundResponseSuccess)
        bookingViewModel.onMessageError.observe(this, this.onMessageErrorObserverBookingViewModel)

    }


    /**
     * Requests the payment info for the current checkout.
     */
    private fun setupCall() {

        // The two empty strings are the credit flag and the coupon code. This call always sends
        // them empty, including when it is reached from the try again button after a coupon or
        // credit was set.
        viewModel.showPaymentInfo(
            siteID,checkoutID,paymentType,"","",instructorID,
            sessionTime,sessionDate,checkoutAmount
        )

    }


    private fun onMessageError(
        activity: PaymentActivity,
        networkMessage: NetworkErrorInfo,
    ) {
        LogEx.d("PaymentActivity", "error $networkMessage")
        // errorType is an ordinal of NetworkErrorType. Types not listed, including
        // RetryPaymentUpdateCard, are ignored by this handler.
        val messageType = NetworkErrorType.values()[networkMessage.errorType]
        when (messageType) {

            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Replaces the payment content with a full-screen no connection state whose try again
            // button is styled and labelled. The purchase package area of that shared layout stays
            // hidden.
            NetworkErrorType.NoInternetLayout -> {
                activity.binding.mainLayout.visibility = View.GONE
                activity.binding.btnBuy.visibility = View.GONE
                activity.noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                activity.noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(
                    R.drawable.ic_img_noconnection
                )
                activity.noInternetNoDataLayoutBinding.noInternetTitle.text =
                    activity.resources.getString(R.string.noConnection)
                activity.noInternetNoDataLayoutBinding.noInternetDescription.text =
                    activity.resources.getString(R.string.noInternetLongText)
                setSecondaryColorContainedButton(
                    activity,
                    activity.noInternetNoDataLayoutBinding.btnTryagain
                )
                activity.noInternetNoDataLayoutBinding.btnTryagain.text =
                    activity.resources.getString(R.string.btnTryAgain)
                activity.noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }

            NetworkErrorType.LogicError -> {
                Toast.makeText(activity, networkMessage.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(activity, networkMessage.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.NoDataLayout -> {
                // The no data state hides the description and the try again button, so the user
                // cannot reload from here. The logo's layout params are set to 300 by 300 pixels
                // and stretched with FIT_XY.
                activity.binding.mainLayout.visibility = View.GONE
                activity.binding.btnBuy.visibility = View.GONE
                activity.noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                activity.noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                activity.noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                activity.noInternetNoDataLayoutBinding.noInternetLogo.getLayoutParams().height = 300
                activity.noInternetNoDataLayoutBinding.noInternetLogo.getLayoutParams().width = 300
                activity.noInternetNoDataLayoutBinding.noInternetLogo.setScaleType(ImageView.ScaleType.FIT_XY)
                activity.noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
                activity.noInternetNoDataLayoutBinding.noInternetTitle.text =
                    activity.resources.getString(R.string.recordNotFound)
                activity.noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }

            NetworkErrorType.NoResponse -> {
                Toast.makeText(activity, networkMessage.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.ServerError -> {
                // A server error opens the logout dialog from MethodHelper instead of showing a
                // message.
                MethodHelper.logoutDialog(activity)
            }

            else -> {}
        }
    }

    /**
     * Maps most types the same way as onMessageError. NoResponse also navigates or restyles the
     * buy button, RetryPaymentUpdateCard asks for a new card, and the no data logo keeps its size.
     */
    private fun onBookingMessageError(
        activity: PaymentActivity,
        networkMessage: NetworkErrorInfo,
    ) {
        LogEx.d("PaymentActivity", "error $networkMessage")
        val messageType = NetworkErrorType.values()[networkMessage.errorType]
        when (messageType) {

            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                activity.binding.mainLayout.visibility = View.GONE
                activity.binding.btnBuy.visibility = View.GONE
                activity.noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                activity.noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(
                    R.drawable.ic_img_noconnection
                )
                activity.noInternetNoDataLayoutBinding.noInternetTitle.text =
                    activity.resources.getString(R.string.noConnection)
                activity.noInternetNoDataLayoutBinding.noInternetDescription.text =
                    activity.resources.getString(R.string.noInternetLongText)
                setSecondaryColorContainedButton(
                    activity,
                    activity.noInternetNoDataLayoutBinding.btnTryagain
                )
                activity.noInternetNoDataLayoutBinding.btnTryagain.text =
                    activity.resources.getString(R.string.btnTryAgain)
                activity.noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }

            NetworkErrorType.LogicError -> {
                Toast.makeText(activity, networkMessage.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(activity, networkMessage.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.NoDataLayout -> {
                activity.binding.mainLayout.visibility = View.GONE
                activity.binding.btnBuy.visibility = View.GONE
                activity.noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                activity.noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                activity.noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                activity.noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
                activity.noInternetNoDataLayoutBinding.noInternetTitle.text =
                    activity.resources.getString(R.string.recordNotFound)
                activity.noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }

            NetworkErrorType.NoResponse -> {
                // After a payment gets no response, a package checkout moves on to
                // MyPackagesActivity. A session checkout has its buy button restyled through
                // setContainedButton, the same call setData uses for the active button. Other
                // types keep the disabled style.
                Toast.makeText(activity, networkMessage.msg, Toast.LENGTH_SHORT).show()
                val intent: Intent
                if (activity.paymentType == PaymentType.Packages.value) {
                    intent = Intent(activity, MyPackagesActivity::class.java)
                    activity.startActivity(intent)
                    activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else if (activity.paymentType == PaymentType.Sessions.value) {
                    setContainedButton(activity, activity.binding.btnBuy)
                }
            }

            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(activity)
            }
            NetworkErrorType.RetryPaymentUpdateCard -> {
                // The update card dialog opens only when the message is non-null.
                networkMessage.msg?.let {
                    activity.updateCardDialog(it)
                }
            }

            else -> {}
        }
    }
    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK opens GenerateTokenActivity
     * with request code 3001, and onActivityResult reloads the payment info when that screen
     * returns RESULT_OK.
     */
    private fun updateCardDialog(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setPositiveButton("OK") { di: DialogInterface, _ ->
            val intent = Intent(this, GenerateTokenActivity::class.java)
            intent.putExtra("siteID", siteID)
            startActivityForResult(intent, 3001)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            di.dismiss()
        }
        builder.show()
    }

    /**
     * dialogType 1 is the waitlist choice with accept and cancel buttons; any other value shows a
     * single OK button. unConfirmID is read only by the cancel button, which is hidden unless
     * dialogType is 1.
     */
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
        // The title view is always hidden, so the message alone carries the text.
        title.visibility = View.GONE
        val dialogButtonNo: TextView = dialog.findViewById(R.id.textNo)
        val dialogButtonYes: TextView = dialog.findViewById(R.id.textYes)
        dialogButtonNo.text = resources.getString(R.string.labelCancelWaitlistCheckoutDialog)
        // Both buttons take the secondary color string from ColorHelper, and Color.parseColor
        // throws if that string is not a valid color.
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
        // The refund result returns through renderRefundSuccess, which flags the explore tab and
        // moves there.
        dialogButtonNo.setOnClickListener {
            // Request a refund for the unconfirmed entry.
            val refundRequest = RefundRequest(unConfirmID)

            bookingViewModel.makeRefundRequest(refundRequest)
            dialog.dismiss()
        }
        dialogButtonYes.setOnClickListener {
            // Accepting the waitlist flags My Bookings for reload and returns to that tab. OK on a
            // full session without a waitlist flags Explore instead. Both use CLEAR_TOP, which
            // finishes this screen when the tabs activity is already in the task.
            if (dialogType == 1) {
                PreferenceHelper.defaultPrefs(OFSApplication.context)["reloadMyBooking"] =
                    true
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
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
        // The background is made transparent after show, so the default dialog background does not
        // appear around the custom layout.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Each response is drawn in this fixed order. updatePaymentAutoRenewCell can return early, but
     * that ends only its own cell, so the later cells and the button setup still run.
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
                binding.btnBuy.tag = BuyButtonType.BuyPackage.ordinal
                paymentMode = PaymentModeType.Card.getValue()

                    // A package becomes free to activate only when a promo code, not account
                    // credit, brings the total to exactly zero. For example, price 20 with promo
                    // 20 and no credit gives a total of 0.00, so the button reads Activate and
                    // skips the card check. With credit applied instead, it stays BuyPackage.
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
                // For sessions, invites, private requests and retries, a total of exactly 0.00
                // switches to AccountCredits mode, which the card check in the click listener
                // skips, and resets accountCreditStatus to 0. For example, a 15.00 session fully
                // covered by 15.00 of credit is sent in AccountCredits mode.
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
            // Gift cards always use Card mode and have no zero-total case.
            PaymentType.GiftCard -> {
                Log.d("", "Gift card checkout")
                binding.btnBuy.text = resources.getString(R.string.btnBuy)
                binding.btnBuy.tag = BuyButtonType.BuyGiftCard.ordinal
                paymentMode = PaymentModeType.Card.getValue()
            }
            else -> {}
        }
        // The main layout and button are shown only here, so they stay hidden until a response has
        // been drawn. The call also clears any error overlay left by an earlier failed load.
        noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE

        binding.mainLayout.visibility = View.VISIBLE
        binding.btnBuy.visibility = View.VISIBLE
        setContainedButton(this, binding.btnBuy)
    }

    // Fills the header cell with the title, description and subtitle for the current payment type.
    private fun updatePaymentHeaderCell() {

        when (PaymentType.values()[payType]) {
            PaymentType.Packages -> {
                binding.paymentSubTitle.visibility = View.INVISIBLE
                binding.paymentTitle.text = paymentInfo.packageName
                // Only memberships with both a billing cycle and a billing date get a description.
                // Other packages hide it, and a membership missing either value keeps the
                // description's earlier text.
                if (paymentInfo.type == "membership") {
                    if (!TextUtils.isEmpty(paymentInfo.billingCycle) && !TextUtils.isEmpty(paymentInfo.billingDate)) {
                        val paymentDesc = "Billing every ${paymentInfo.billingCycle}"
                        val avertaSemiBold =
                            Typeface.createFromAsset(assets, "fonts/averta_semibold.otf")
                        val spannable = SpannableString(paymentDesc)
                        // Index 14 is the length of the fixed prefix "Billing every ", so only the
                        // cycle is set in the semi-bold typeface. For example, cycle "month" gives
                        // "Billing every month", and the span covers characters 14 to 19.
                        spannable.setSpan(
                            CustomTypefaceSpan(
                                "",
                                avertaSemiBold
                            ), 14, paymentDesc.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        binding.paymentDescription.text = spannable
                    }
                } else {
                    binding.paymentDescription.visibility = View.GONE
                }
            }
            PaymentType.Sessions -> {
                if (!TextUtils.isEmpty(paymentInfo.sessionName)) {
                    binding.paymentTitle.text = paymentInfo.sessionName
                }
                // The digitalLocation and timezone preferences decide whether the times are
                // converted. A missing timezone is read as an empty string.
                val preference = PreferenceHelper.defaultPrefs(OFSApplication.context)
                val isDigitalSession =
                    preference.get("digitalLocation", false) ?: false

                val localTimeZone =
                    preference.get<String>("timezone", null) ?: ""

                // Digital sessions stored in another timezone are shown in the device's local time.
                if (!isDigitalSession && sessionLocationType != "digital" || localTimeZone == TimeZone.getDefault().id) {
                    // This branch shows the server's date and times as received. Because && binds
                    // tighter than ||, it runs for sessions that are digital neither by preference
                    // nor by location type, or whenever the stored timezone equals the device
                    // zone.
                    if (!TextUtils.isEmpty(paymentInfo.sessionDate)) {
                        binding.paymentDescription.text =
                            convertDate(
                                paymentInfo.sessionDate,
                                DateFormat.DateFormat2.value,
                                DateFormat.DateFormat6.value
                            )
                    }
                    // The subtitle is set only when both start and end times exist. They are
                    // trimmed and lowercased, and the instructor follows a bullet when present.
                    // For example, "9:00 AM" and "10:00 AM" give "9:00 am - 10:00 am", followed by
                    // " • " and the instructor.
                    if (paymentInfo.instructor.isNotEmpty()) {
                        if (paymentInfo.startTime.isNotEmpty() && paymentInfo.endTime.isNotEmpty()) {
                            binding.paymentSubTitle.text =
                                "${paymentInfo.startTime.trim().lowercase()} - ${paymentInfo.endTime.trim()
                                    .lowercase()} • ${paymentInfo.instructor}"
                        }
                    } else {
                        if (paymentInfo.startTime.isNotEmpty() && paymentInfo.endTime.isNotEmpty()) {
                            binding.paymentSubTitle.text =
                                "${paymentInfo.startTime.trim().lowercase()} - ${paymentInfo.endTime.trim()
                                    .lowercase()}"
                        }
                    }


                } else {


                    // Date and time are joined with a space so that serverToLocal can parse both
                    // with CalendarDateFormat and shift them into localTimeZone. An empty result
                    // leaves the existing text in place.
                    val startTime = "${paymentInfo.sessionDate} ${paymentInfo.startTime}"
                    val endTime = "${paymentInfo.sessionDate} ${paymentInfo.endTime}"
                    val date = serverToLocal(
                        startTime,
                        DateFormat.CalendarDateFormat.value,
                        DateFormat.DateFormat4.value,
                        localTimeZone
                    )

                    if (date.isNotEmpty()) {
                        binding.paymentDescription.text = date
                    }
                    val sessionStartTime =
                        serverToLocal(
                            startTime,
                            DateFormat.CalendarDateFormat.value,
                            DateFormat.TimeFormat4.value,
                            localTimeZone
                        )

                    val sessionEndTime =
                        serverToLocal(
                            endTime,
                            DateFormat.CalendarDateFormat.value,
                            DateFormat.TimeFormat4.value,
                            localTimeZone
                        )



                    if (sessionStartTime.isNotEmpty() && sessionEndTime.isNotEmpty()) {
                        if (paymentInfo.instructor.isNotEmpty()) {
                            binding.paymentSubTitle.text =
                                "${sessionStartTime.trim().lowercase()} - ${sessionEndTime.trim()
                                    .lowercase()} • ${paymentInfo.instructor}"
                        } else {
                            binding.paymentSubTitle.text =
                                "${sessionStartTime.trim().lowercase()} - ${sessionEndTime.trim()
                                    .lowercase()}"
                        }
                    }


                }
            }
            // Invites and private requests show the session date and times as received, without
            // the timezone conversion used for digital sessions.
            PaymentType.Invites -> {
                if (!TextUtils.isEmpty(paymentInfo.sessionName)) {
                    binding.paymentTitle.text = paymentInfo.sessionName
                }
                if (!TextUtils.isEmpty(paymentInfo.sessionDate)) {
                    binding.paymentDescription.text =
                        convertDate(
                            paymentInfo.sessionDate,
                            DateFormat.DateFormat2.value,
                            DateFormat.DateFormat6.value
                        )
                }
                if (paymentInfo.instructor.isNotEmpty()) {
                    if (paymentInfo.startTime.isNotEmpty() && paymentInfo.endTime.isNotEmpty()) {
                        binding.paymentSubTitle.text =
                            "${paymentInfo.startTime.trim().lowercase()} - ${paymentInfo.endTime.trim()
                                .lowercase()} • ${paymentInfo.instructor}"
                    }
                } else {
                    if (paymentInfo.startTime.isNotEmpty() && paymentInfo.endTime.isNotEmpty()) {
                        binding.paymentSubTitle.text =
                            "${paymentInfo.startTime.trim().lowercase()} - ${paymentInfo.endTime.trim()
                                .lowercase()}"
                    }
                }
            }
            PaymentType.RequestBooking -> {
                if (!TextUtils.isEmpty(paymentInfo.sessionName)) {
                    binding.paymentTitle.text = paymentInfo.sessionName
                }
                if (!TextUtils.isEmpty(paymentInfo.sessionDate)) {
                    binding.paymentDescription.text =
                        convertDate(
                            paymentInfo.sessionDate,
                            DateFormat.DateFormat2.value,
                            DateFormat.DateFormat6.value
                        )
                }
                if (paymentInfo.instructor.isNotEmpty()) {
                    if (paymentInfo.startTime.isNotEmpty() && paymentInfo.endTime.isNotEmpty()) {
                        binding.paymentSubTitle.text =
                            "${paymentInfo.startTime.trim().lowercase()} - ${paymentInfo.endTime.trim()
                                .lowercase()} • ${paymentInfo.instructor}"
                    }
                } else {
                    if (paymentInfo.startTime.isNotEmpty() && paymentInfo.endTime.isNotEmpty()) {
                        binding.paymentSubTitle.text =
                            "${paymentInfo.startTime.trim().lowercase()} - ${paymentInfo.endTime.trim()
                                .lowercase()}"
                    }
                }
            }
            PaymentType.RetryPayment -> {
                if (!TextUtils.isEmpty(paymentInfo.paymentName)) {
                    binding.paymentTitle.text = paymentInfo.paymentName
                }
                // Retries replace the description with a subtitle of invoice date and site name.
                // If the invoice date is empty, the subtitle keeps its earlier text.
                binding.paymentDescription.visibility = View.GONE
                binding.paymentSubTitle.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(paymentInfo.invoiceDate)) {
                    val invoiceDate =
                        convertDate(
                            paymentInfo.invoiceDate,
                            DateFormat.DateFormat2.value,
                            DateFormat.DateFormat4.value
                        )
                    binding.paymentSubTitle.text =
                        "${invoiceDate} • ${paymentInfo.siteName}"
                }
            }
            PaymentType.GiftCard -> {
                // Gift cards use a fixed title and describe the card by name and formatted amount,
                // with no subtitle.
                binding.paymentTitle.text = "Gift card"
                binding.paymentDescription.text =
                    "${paymentInfo.giftCardName} • ${getPriceText(paymentInfo.giftCardAmount)}"
                binding.paymentSubTitle.visibility = View.GONE
            }
            else -> {
            }
        }
    }
    private fun updatePaymentCardCell() {
        when {
            // With no stored method, the whole payment row opens the card screen; with one, only
            // the Edit label does. Both use GENERATETOKENCODE, so onActivityResult can reload the
            // prices.
            paymentInfo.paymentMethod.paymentMethodType.isEmpty() -> {
                binding.cardImage.setImageResource(R.drawable.ic_billing_history)
                binding.cardLastFourDigit.text = resources.getString(R.string.labelAddPaymentMethod)
                binding.tvEdit.visibility = View.GONE
                binding.arrowAddCard.visibility = View.VISIBLE
                binding.paymentLayout.setOnClickListener {
                    val intent = Intent(this, GenerateTokenActivity::class.java)
                    intent.putExtra("siteID", siteID)
                    startActivityForResult(intent, GENERATETOKENCODE)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }

            else -> {
                // Bank methods show banklast4 and leave the label unchanged when it is empty. Any
                // other type shows paymentMethodLast4 behind four bullets.
                if (paymentInfo.paymentMethod.paymentMethodType == "bank") {

                    if (paymentInfo.paymentMethod.banklast4.isNotEmpty()) {
                        binding.cardLastFourDigit.text = "•••• " + paymentInfo.paymentMethod.banklast4
                    }
                } else {
                    binding.cardLastFourDigit.text =
                        "•••• " + paymentInfo.paymentMethod.paymentMethodLast4
                }
                binding.tvEdit.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                binding.tvEdit.visibility = View.VISIBLE
                binding.arrowAddCard.visibility = View.GONE
                binding.tvEdit.text = resources.getString(R.string.btnEdit)

                // A type matching none of the five PaymentMethodType values leaves the previous
                // card image.
                when {
                    (paymentInfo.paymentMethod.paymentMethodType == PaymentMethodType.Visa.paymentMethodType) -> {
                        binding.cardImage.setImageResource(R.drawable.ic_img_visacard)
                    }
                    (paymentInfo.paymentMethod.paymentMethodType == PaymentMethodType.Mastercard.paymentMethodType) -> {
                        binding.cardImage.setImageResource(R.drawable.ic_img_mastercard)
                    }
                    (paymentInfo.paymentMethod.paymentMethodType == PaymentMethodType.Amex.paymentMethodType) -> {
                        binding.cardImage.setImageResource(R.drawable.img_amexcard)
                    }
                    (paymentInfo.paymentMethod.paymentMethodType == PaymentMethodType.Bank.paymentMethodType) -> {
                        binding.cardImage.setImageResource(R.drawable.bank)
                    }
                    (paymentInfo.paymentMethod.paymentMethodType == PaymentMethodType.Card.paymentMethodType) -> {
                        binding.cardImage.setImageResource(R.drawable.img_card)
                    }
                }

                binding.tvEdit.setOnClickListener {
                    val intent = Intent(this, GenerateTokenActivity::class.java)
                    intent.putExtra("siteID", siteID)
                    startActivityForResult(intent, GENERATETOKENCODE)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        }
    }

    private fun updatePaymentAmountCell() {
        // Rows are rebuilt from scratch for each response. Removing the old rows first stops
        // reloads from stacking duplicates.
        binding.amountDetailLayout.removeAllViews()
        binding.totalAmountTitle.text = resources.getString(R.string.labelTotal)

        // Each entry of amountDetails becomes one row. Entries with an empty key are still added,
        // but their texts are left unset.
        paymentInfo.amountDetails.forEach { it ->
            val amountBinding =
                AmountDynamicLayoutBinding.inflate(LayoutInflater.from(this), binding.amountDetailLayout, false)

            if (it.key.isNotEmpty()) {
                amountBinding.amountTitle.text = it.key

                // Credit and promo rows are found by comparing the key with the localized labels,
                // so a server key must match the label in the current language to appear as a
                // green discount. For example, a key equal to labelPromoCode with value 5 shows
                // "-" followed by the formatted 5.
                if (it.key == resources.getString(R.string.labelAccountCredit) || it.key == resources.getString(R.string.labelPromoCode)) {
                    amountBinding.accountBalanceValue.setTextColor(getColorCompat(this, R.color.green))
                    amountBinding.accountBalanceValue.text = "-" + getPriceText((it.value))

                } else {
                    amountBinding.accountBalanceValue.setTextColor(getColorCompat(this, R.color.grey80))
                    amountBinding.accountBalanceValue.text = getPriceText((it.value))
                }
            }
            binding.amountDetailLayout.addView(amountBinding.amountLayout)
        }

        // The total comes from the response; it is not summed from the rows above.
        binding.totalAmountValue.text = getPriceText(paymentInfo.total)
    }

    private fun updatePaymentPromoCodeCell() {
        // Only package and MasterOutstanding checkouts show the promo row. For every other type it
        // is hidden, so its click listener below cannot be reached.
        if (paymentType == PaymentType.Packages.value || paymentType == PaymentType.MasterOutstanding.value) {
            binding.promoCodeLayout.visibility = View.VISIBLE

            when {
                (paymentInfo.promoCodeApplied) -> {
                    binding.promoCodeImage.setImageResource(R.drawable.ic_img_promocode)
                    binding.promoCodeImage.setColorFilter(Color.parseColor(ColorHelper.secondaryColor))
                    binding.removePromoCode.visibility = View.VISIBLE
                    binding.promoCodeSubtitle.visibility = View.VISIBLE
                    binding.arrowPromoCode.visibility = View.GONE
                    binding.promoCodeTitle.text = resources.getString(R.string.labelApplyPromoCode)
                    // The subtitle shows the discount as a negative amount in the secondary color,
                    // for example "-" followed by the formatted promoCodeValue.
                    binding.promoCodeSubtitle.text = "-${getPriceText(paymentInfo.promoCodeValue)}"
                    binding.promoCodeSubtitle.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                    binding.removePromoCode.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                    val typeface = Typeface.createFromAsset(assets, "fonts/averta_semibold.otf")
                    binding.promoCodeSubtitle.typeface = typeface
                }
                else -> {
                    binding.promoCodeImage.setImageResource(R.drawable.ic_img_promocode)
                    binding.promoCodeImage.setColorFilter(Color.GRAY)
                    binding.removePromoCode.visibility = View.GONE
                    binding.promoCodeSubtitle.visibility = View.GONE
                    binding.arrowPromoCode.visibility = View.VISIBLE
                    binding.promoCodeTitle.text = resources.getString(R.string.placeHolderEnterPromoCode)
                }
            }
        }else{
            binding.promoCodeLayout.visibility = View.GONE
        }

        // Only open the promo code sheet while no code is applied
        binding.promoCodeLayout.setOnClickListener {
            // The visible remove button marks an applied code, so tapping the row then does
            // nothing. Otherwise the sheet opens with zero amounts and reports back through
            // submitPromoCode.
            if (binding.removePromoCode.visibility != View.VISIBLE) {
                val promoCodeFragment = PaymentBottomSheetsDialogFragment.newInstance(PROMOCODE, 0.0, 0.0)
                promoCodeFragment.show(supportFragmentManager, promoCodeFragment.tag)
            }
        }

        binding.removePromoCode.setOnClickListener {
            onPromoCodeRemoveClick(it)
        }
    }

    private fun onPromoCodeRemoveClick(view: View) {
        // Clears the coupon and reloads with the current credit flag, so an applied credit
        // survives the removal.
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
        // Retried payments and gift cards hide the credit row entirely. Every other type shows it
        // in either its applied or its available state.
        when (PaymentType.values()[payType]) {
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
                        // Shows the credit actually used, from the response, as a negative amount.
                        creditSubtitle.text =
                            "-${getPriceText(paymentInfo.accountCreditsUsed)}"
                        creditSubtitle.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
                        removeAccountCredit.visibility = View.VISIBLE
                        arrowAccountCredit.visibility = View.GONE
                        // setOnClickListener below makes the view clickable again, so this flag
                        // alone does not block taps. The check on removeAccountCredit's visibility
                        // inside the listener is what stops them.
                        accountCreditLayout.isClickable = false
                        removeAccountCredit.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
                    }
                    val typeface = Typeface.createFromAsset(assets, "fonts/averta_semibold.otf")
                    binding.creditSubtitle.typeface = typeface
                } else {
                    // Account credit is not selected
                    with(binding) {
                        accountCreditImage.setImageResource(R.drawable.ic_img_accountcredit)
                        accountCreditImage.setColorFilter(Color.GRAY)
                        creditTitle.text = resources
                                .getString(R.string.labelUseUrAccountCredits)
                        // labelConcateString formats the available balance from
                        // paymentInfo.accountCredits into the subtitle.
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
                    if (binding.removeAccountCredit.visibility == View.VISIBLE) {
                        return@setOnClickListener
                    }
                    // A zero total leaves nothing for credit to cover. The toast appears only when
                    // a promo code caused the zero; otherwise the tap is ignored without a
                    // message.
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
                    // A zero balance shows noAccountCredits instead of opening the sheet.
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
                            show(supportFragmentManager, this.tag)
                        }
                }

                binding.removeAccountCredit.setOnClickListener {
                    // Resets both credit fields and reloads with the coupon kept.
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

    private fun updatePaymentAutoRenewCell() {
        LogEx.d("PaymentActivity", paymentType)
        if (paymentType == PaymentType.Packages.value || paymentType ==
            PaymentType.MasterOutstanding.value
        ) {


            // An applied promo code locks auto renew off and replaces the message with the disable
            // notice. The switch listener, fired when isChecked changes to false, does not hide
            // that message because promoCodeApplied is true.
            if (paymentInfo.promoCodeApplied) {
                binding.autoRenewSwitchButton.isEnabled = false
                binding.autoRenewSwitchButton.isChecked = false
                binding.autoRenewSwitchButton.switchCheckedFalseTrackColor()
                binding.autoRenewMessage.text = resources.getString(R.string.labelDisableAutoRenewMsg)
                packageAutoRenew = false
            } else {
                // Keep the current message when auto renew is already switched on
                if (binding.autoRenewMessage.text.isNotEmpty()) {
                    // For example, if the user turns auto renew on and then applies credit, the
                    // reload keeps the switch on and returns before the defaults below can reset
                    // it.
                    if (binding.autoRenewSwitchButton.isChecked) {
                        binding.autoRenewMessage.visibility = View.VISIBLE
                        binding.autoRenewSwitchButton.switchEnabledTrackColor()
                        return
                    }
                }

                binding.autoRenewLayout.visibility = View.VISIBLE
                binding.spaceLayout.visibility = View.VISIBLE

                // A boolean resource chooses between a fixed string and the description from the
                // intent.
                if (resources.getBoolean(R.bool.changeAutoRenewMessage)) {
                    val autoRenewMessage = resources.getString(R.string.labelAutoRenewAutomaticallyRenew)
                    binding.autoRenewMessage.text = autoRenewMessage
                } else {
                    binding.autoRenewMessage.text = autoRenewDescription
                }


                // Cases by autoRenewDefault, autoRenew and autoRenewControl: false, true, true is
                // an optional switch that starts off; false, true, false is forced on; false,
                // false, any hides the row; true, true, any starts on and can be changed only with
                // control; true, false, any hides the row.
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
                    binding.autoRenewSwitchButton.isChecked = true
                    if (autoRenewControl) {
                        binding.autoRenewSwitchButton.isEnabled = true
                        binding.autoRenewSwitchButton.switchEnabledTrackColor()
                    } else if (!autoRenewControl) {
                        binding.autoRenewSwitchButton.isEnabled = false
                        binding.autoRenewSwitchButton.switchDisabledTrackColor()
                    }

                    binding.autoRenewMessage.visibility = View.VISIBLE
                    packageAutoRenew = true
                } else if (autoRenewDefault && !autoRenew) {
                    binding.autoRenewLayout.visibility = View.GONE
                    binding.autoRenewMessage.visibility = View.INVISIBLE
                    binding.spaceLayout.visibility = View.GONE
                }
            }

        } else {
            // Checkout types other than packages and MasterOutstanding never show auto renew.
            binding.autoRenewLayout.visibility = View.GONE
            binding.spaceLayout.visibility = View.GONE
        }

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The home arrow finishes with the back animation before the default handling runs.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }

        return super.onOptionsItemSelected(item)
    }


    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Finishes and sets the back transition; overridePendingTransition has to follow finish for
     * the exit animation to apply.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * Called by the promo code sheet. Setting promoCodeAppliedStatus makes renderPaymentInfo
     * reject a package response whose promoCodeValue is 0.00. The credit state is sent unchanged.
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
     * Called by the credit sheet with the chosen amount. Status 1 is then sent with the payment,
     * and the reload brings the new total and accountCreditsUsed from the response.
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
     * Runs for the Activate and BuyPackage buttons, which setData gives to package,
     * MasterOutstanding and MasterRecurring checkouts, so the request always names
     * PaymentType.Packages. The session-only arguments are left out.
     */
    private fun makePackagePayment() {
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

    /**
     * Sends the spot, time and instructor from the intent together with the shared payment state.
     * Success comes back through onBookingSuccess to renderOnSuccess.
     */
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

    /**
     * The only call that forwards giftCardInfo. Credit status and coupon stay at their defaults,
     * because the gift card screen hides both rows.
     */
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

    /**
     * Sends the same arguments as makeSessionPayment, typed RequestBooking, for the BookPrivate
     * button.
     */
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

    /**
     * Sends only the package-style arguments for a retried payment. paymentMode is AccountCredits
     * when the total is zero.
     */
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

    /**
     * Sends the session arguments typed Invites, for the AcceptInvite button.
     */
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful return from the card screen reloads; a cancelled one keeps the current
        // prices. The reload keeps the coupon and credit flag, so the totals still reflect the
        // chosen discounts.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {

            if (requestCode == 3001) {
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

    // Records the purchase events, stores reload flags and opens the screen that
    // follows the payment. Branches are chosen by the ordinal of the payment type.
    private fun navigateScreen(message: String) {
        val pref = PreferenceHelper.defaultPrefs(OFSApplication.context)
        // The branches depend on each PaymentType constant's position, so reordering the enum
        // changes where a payment leads. Ordinals without a branch here start no screen and set no
        // flags.
        when (PaymentType.values()[payType].ordinal) {
            0 -> {
                val firstPayment = paymentInfo.firstPayment
                val referralID = paymentInfo.referralID
                val totalPrice = paymentInfo.total
                val packageName = paymentInfo.packageName
                // Purchase logging to the Facebook SDK runs only once the SDK is initialized. The
                // price goes through toString so BigDecimal gets the decimal text: 19.99 becomes
                // exactly 19.99, not the double's binary expansion.
                if (FacebookSdk.isInitialized()) {
                    FBLogger.purchased(this, BigDecimal(totalPrice.toString()), packageName, "Package")
                }
                GTMLogger.logPurchaseEvent(
                    this,
                    packageName,
                    "Packages",
                    pref.getString("currencySymbol", "") ?: "",
                    checkoutAmount,
                    totalPrice,
                    paymentInfo.packageID
                )
                // A referral bonus is requested only on the client's first payment when the
                // response carries a referral ID. The clientID preference identifies the client
                // and is empty if unset.
                if (firstPayment && referralID.isNotEmpty()) {
                    viewModel.addReferralBonus(
                        referralID,
                        pref.getString("clientID", "") ?: ""
                    )
                }
                // The parentBuyPackage preference, default ordinal 0, selects the
                // NavigatePackageType that decides which reload flags are set and which screen
                // opens next.
                when (NavigatePackageType.values()[pref.getInt("parentBuyPackage",0)]) {
                    NavigatePackageType.TrainingDay, NavigatePackageType.RecoveryDay, NavigatePackageType.GameDay, NavigatePackageType.Technique -> {
                        PreferenceHelper.set(pref, "reloadTrainingDay", true)
                        PreferenceHelper.set(pref, "reloadRecoveryDay", true)
                        PreferenceHelper.set(pref, "reloadGameDay", true)
                        PreferenceHelper.set(pref, "reloadTechnique", true)
                        val intent = Intent(this, MyPackagesActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                        Toast.makeText(OFSApplication.context, message, Toast.LENGTH_SHORT).show()
                    }
                    NavigatePackageType.Digital -> {
                        PreferenceHelper.set(pref, "reloadDigital", true)
                        val intent = Intent(this, MyPackagesActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                        Toast.makeText(OFSApplication.context, message, Toast.LENGTH_SHORT).show()
                    }
                    NavigatePackageType.Session -> {
                        PreferenceHelper.set(pref, "reloadHome", true)
                        // Session and private entries return to an existing detail or review
                        // screen in the task through CLEAR_TOP and SINGLE_TOP, after flagging home
                        // for reload.
                        val intent = Intent(this, SessionDetailActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        startActivity(intent)
                    }
                    NavigatePackageType.Private -> {
                        PreferenceHelper.set(pref, "reloadHome", true)
                        val intent = Intent(this, PrivateReviewBookingActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        startActivity(intent)
                    }
                    NavigatePackageType.More -> {
                        // The reloadPurchase flag is set only when the integer resource variant
                        // equals 2.
                        if(resources.getInteger(R.integer.variant) == 2) {
                            PreferenceHelper.set(
                                pref,
                                "reloadPurchase",
                                true
                            )
                        }
                        PreferenceHelper.set(
                            pref,
                            "reloadMyBooking",
                            true
                        )
                        PreferenceHelper.set(pref, "reloadExplore", true)
                        PreferenceHelper.set(pref, "reloadHome", true)
                        val intent = Intent(this, MyPackagesActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                        Toast.makeText(OFSApplication.context, message, Toast.LENGTH_SHORT).show()
                    }
                    NavigatePackageType.PushNotification -> {
                        if(resources.getInteger(R.integer.variant) == 2) {
                            PreferenceHelper.set(
                                pref,
                                "reloadPurchase",
                                true
                            )
                        }
                        PreferenceHelper.set(pref, "reloadExplore", true)
                        PreferenceHelper.set(pref, "reloadHome", true)
                        PreferenceHelper.set(
                            pref,
                            "reloadMyBooking",
                            true
                        )
                        val intent = Intent(this, MyPackagesActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                        Toast.makeText(OFSApplication.context, message, Toast.LENGTH_SHORT).show()
                    }
                    NavigatePackageType.Home -> {
                        if(resources.getInteger(R.integer.variant) == 2) {
                            PreferenceHelper.set(pref, "reloadPurchase", true)
                        }
                        PreferenceHelper.set(pref, "reloadHome", true)
                        PreferenceHelper.set(pref, "reloadExplore", true)
                        PreferenceHelper.set(pref, "reloadMyBooking", true)
                        val intent = Intent(this, MyPackagesActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                        Toast.makeText(OFSApplication.context, message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            1, 2 -> {
                // Requests a referral bonus and logs the purchase before setting the booking
                // flags. GTM logging is skipped for RequestBooking.
                if (paymentInfo.firstPayment && paymentInfo.referralID.isNotEmpty()) {
                    viewModel.addReferralBonus(
                        paymentInfo.referralID,
                        pref.getString("clientID", "") ?: ""
                    )
                }
                val totalPrice = paymentInfo.total
                val sessionName = paymentInfo.sessionName
                if (FacebookSdk.isInitialized()) {
                    FBLogger.purchased(this, BigDecimal(totalPrice.toString()), sessionName, "Session")
                }
                val currencySymbol = pref.getString("currencySymbol", "") ?: ""
                if (PaymentType.values()[payType] != PaymentType.RequestBooking)
                    GTMLogger.logPurchaseEvent(
                        this,
                        sessionName,
                        "Session",
                        currencySymbol,
                        checkoutAmount,
                        totalPrice,
                        paymentInfo.sessionID
                    )

                PreferenceHelper.set(pref, "reloadMyBooking", true)
                PreferenceHelper.set(pref, "reloadExplore", true)
                PreferenceHelper.set(pref, "reloadHome", true)
                // The confirmation text is built from sessionStatusName, which is then set to an
                // empty string. For example, "Yoga" gives "Yoga booking confirmed", and an empty
                // name gives " booking confirmed".
                PreferenceHelper.set(
                    pref,
                    "sessionStatusMsg",
                    "${pref.getString("sessionStatusName", "") ?: ""} booking confirmed"
                )
                PreferenceHelper.set(pref, "sessionStatusName", "")
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra(
                    "reload_screen",
                    resources.getString(R.string.tabMyBookings)
                )
                startActivity(intent)
            }
            3 -> {
                // Sets the same flags and message as the branch above, without referral or
                // analytics calls.
                PreferenceHelper.set(pref, "reloadMyBooking", true)
                PreferenceHelper.set(pref, "reloadExplore", true)
                PreferenceHelper.set(pref, "reloadHome", true)
                PreferenceHelper.set(
                    pref,
                    "sessionStatusMsg",
                    "${pref.getString("sessionStatusName", "") ?: ""} booking confirmed"
                )
                PreferenceHelper.set(pref, "sessionStatusName", "")
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra(
                    "reload_screen",
                    resources.getString(R.string.tabMyBookings)
                )
                startActivity(intent)
            }
            4 -> {
                // Flags home for reload and opens MyPackagesActivity, with no analytics.
                PreferenceHelper.set(pref, "reloadHome", true)
                val intent = Intent(this, MyPackagesActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
            7 -> {
                // Logs the gift card purchase under "Giftcard" and opens BillingHistoryActivity
                // with giftCardScreenType set to "home".
                PreferenceHelper.set(pref, "reloadHome", true)
                val currencySymbol = pref.getString("currencySymbol", "") ?: ""
                GTMLogger.logPurchaseEvent(
                    this,
                    paymentInfo.giftCardName,
                    "Giftcard",
                    currencySymbol,
                    checkoutAmount,
                    paymentInfo.total,
                    paymentInfo.giftCardID
                )
                val intent = Intent(this, BillingHistoryActivity::class.java)
                intent.putExtra("giftCardScreenType", "home")
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

}
