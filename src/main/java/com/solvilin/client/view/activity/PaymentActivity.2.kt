package com.solvilin.client.view.activity

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PaymentInfo
import com.solvilin.client.data.response.RefundResponseInfo
import com.solvilin.client.databinding.ActivityPaymentBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.callbacks.PaymentBottomSheetSubmitListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.payment.BookingViewModel
import com.solvilin.client.viewmodel.payment.PaymentInfoViewModel

class PaymentActivity : AppCompatActivity()
    , PaymentBottomSheetSubmitListener {


    companion object

    private lateinit var binding: ActivityPaymentBinding

    private lateinit var bookingViewModel: BookingViewModel

    /**
     * Passed as the amount in the payment info request.
     */
    private var checkoutAmount: Double = 0.0

    private lateinit var paymentInfo: PaymentInfo

    /**
     * Set once a promo code has been applied; cleared when the server returns a zero promo value.
     */
    private var promoCodeAppliedStatus: Boolean = false

    /**
     * A view model instance for this payment activity page
     */
    private lateinit var viewModel: PaymentInfoViewModel

    /**
     * The coupon code in use; emptied when the promo is rejected.
     */
    private var couponCode :String = ""

    private var checkoutID :String = ""

    private var siteID :String = ""

    /**
     * The payment type sent with the payment info request
     */
    private var paymentType :String = ""

    private var sessionDate :String = ""

    private var instructorID :String = ""

    private var sessionTime :String = ""

    /**
     * Observes the payment info loaded from the server.
     */
    private val renderPaymentInfo = Observer<PaymentInfo> {
        irt ->

        irt?.apply {
            LogEx.d("PaymentActivity","Payment Info $irt")
            // Kept so that setData and later steps read the latest server response.
            paymentInfo = irt

            // The promo check applies only to package payments with a code applied; every other
            // payment type goes straight to setData.
            if(PaymentType.Packages.value == paymentType &&
                promoCodeAppliedStatus ){



                // A promo value of exactly 0.00 is taken to mean the code was rejected; the promo
                // state is reset and setData is skipped, so the screen keeps its last data.
                if (paymentInfo.promoCodeValue == 0.00){
                    Toast.makeText(
                        OFSApplication.getContext(),
                        getResources().getString(R.string.placeHolderInvalidPromoCode),
                        Toast.LENGTH_SHORT
                    ).show()
                    promoCodeAppliedStatus = false
                    // The coupon is cleared along with the flag, so the next request does not send
                    // a code that was rejected.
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

        irt?.apply {
            Toast.makeText(
                this@PaymentActivity,
                irt,
                Toast.LENGTH_SHORT
            ).show()
            // The success message string is also passed to navigateScreen, so the text shown to
            // the user decides where navigation goes.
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
                // The waitlist dialog (type 1) is shown only when unConfirmedPaymentID is
                // non-null; if it is null, nothing is shown.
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
                // Type 2 takes no payment ID, so an empty string is passed.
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


            val myPrefs = PreferenceHelper.defaultPrefs(OFSApplication
                .getContext())
            // The flag tells the explore tab to reload once the user returns to it.
            PreferenceHelper[myPrefs,"reloadExplore"] = true

            var intent = Intent(this@PaymentActivity,
                BottomMenuTabsActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP goes back to the existing BottomMenuTabsActivity and
            // removes the activities above it, including this one.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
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
            // Referral success is only logged; the screen does not change.
            LogEx.d("PaymentActivity","Referral credited successfully")
        }

    }

    private val isViewLoadingObserver = Observer<Boolean>{

            isLoading ->
        LogEx.d("PaymentActivity","isViewLoading $isLoading")
        when (isLoading) {
            true -> {
                binding.progressBar.visibility = View.VISIBLE
                // FLAG_NOT_TOUCHABLE blocks all touches on the window while loading, which stops
                // repeated submits; it stays set until a false value arrives.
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

    private val  onMessageErrorObserver = Observer<NetworkErrorInfo>{


        networkErrorInfo ->

        networkErrorInfo.apply {

            // networkErrorType indexes the enum by ordinal, so reordering NetworkErrorType changes
            // which branch each server code reaches.
            when(NetworkErrorType.values()[networkErrorInfo.networkErrorType]){

                NetworkErrorType.CommonAlert->{
                    // Both alert types show a plain toast here.
                    Toast.makeText(applicationContext,msg,Toast.LENGTH_SHORT).show()
                }

                NetworkErrorType.FloatingViewAlert->{
                    Toast.makeText(applicationContext,msg,Toast.LENGTH_SHORT).show()
                }

                NetworkErrorType.ServerAlert->{
                    customAlertDialog(
                        this@PaymentActivity,
                         msg,
                        DialogType.SERVER_ERROR.getValue(),""
                    )
                }

                NetworkErrorType.ServerAlertRefund->{
                    customAlertDialog(
                        this@PaymentActivity,
                        msg,
                        DialogType.REFUND.getValue(),""
                    )
                }
                // This observer does nothing for CommonNoAlert; the booking observer shows its
                // dialog instead.
                NetworkErrorType.CommonNoAlert->{
                }

                NetworkErrorType.SessionExpired->{
                    customAlertDialog(this@PaymentActivity,
                         msg,
                        DialogType.SERVER_ERROR.getValue(),"")
                }

                else -> {

                }

            }


        }

    }

    private val  onMessageErrorObserverBookingViewModel = Observer<NetworkErrorInfo>{


            networkErrorInfo ->

        networkErrorInfo.apply {

            when(NetworkErrorType.values()[networkErrorInfo.networkErrorType]){

                NetworkErrorType.CommonAlert->{
                    Toast.makeText(applicationContext,msg,Toast.LENGTH_SHORT).show()
                }

                NetworkErrorType.FloatingViewAlert->{
                    Toast.makeText(applicationContext,msg,Toast.LENGTH_SHORT).show()
                }

                NetworkErrorType.ServerAlert->{
                    customAlertDialog(
                        this@PaymentActivity,
                         msg,
                        DialogType.SERVER_ERROR.getValue(),""
                    )
                }

                NetworkErrorType.ServerAlertRefund->{
                    customAlertDialog(
                        this@PaymentActivity,
                        msg,
                        DialogType.REFUND.getValue(),""
                    )
                }
                NetworkErrorType.CommonNoAlert->{

                    val builder = AlertDialog.Builder(this@PaymentActivity)

                    builder.setTitle(resources.getString(R.string.alertDialogAlertBookingAppliedMsg1))
                        .setMessage(msg)
                        .setPositiveButton(resources.getString(R.string.alertDialogOkButtonText)){
                            dialog, _ ->

                            dialog.dismiss()

                            // This branch runs only for CommonNoAlert, so the check compares the
                            // stored networkErrorType against SessionExpired and navigateScreen is
                            // reached only if that comparison holds.
                            if(NetworkErrorType.SessionExpired.value == networkErrorType) {

                                    navigateScreen(msg)

                            }


                        }.show()

                }

                NetworkErrorType.SessionExpired->{
                    customAlertDialog(this@PaymentActivity,
                         msg,
                        DialogType.SERVER_ERROR.getValue(),"")
                }

                else -> {

                }


            }


        }

    }

    /**
     * Set the view model class to this activity.
     */
    private fun setupViewModel() {
        // Create the PaymentInfoViewModel for this Activity
        val factory = MyViewModelFactory(application)
        // Both view models are scoped to this activity, so they keep their state across
        // configuration changes and share its lifecycle.
        viewModel =
            ViewModelProvider(this, factory).get(
                PaymentInfoViewModel::class.java
            )

        val bookingViewModelFactory = MyViewModelFactory(application)
        bookingViewModel =
            ViewModelProvider(this, bookingViewModelFactory).get(
                BookingViewModel::class.java
            )

        // Each observer is bound to this activity's lifecycle, so it gets updates only while the
        // activity is at least started.
        viewModel.myPaymentLiveData.observe(this, this.renderPaymentInfo)
        viewModel.addReferralSuccessLiveData.observe(this,this.renderReferralSuccess)
        viewModel.isViewLoading().observe(this, this.isViewLoadingObserver)
        viewModel.onMessageError.observe(this, this.onMessageErrorObserver)

        bookingViewModel.onRefundSuccess.observe(this, this.renderRefundSuccess)
        bookingViewModel.onBookingSuccess.observe(this, this.renderOnSuccess)
        // Both view models drive the same progress bar and touch-blocking flag, so whichever
        // reports false last clears the overlay even if the other is still loading.
        bookingViewModel.isViewLoading().observe(this, this.isViewLoadingObserver)
        // bookingViewModel.onMessageError has two observers, this one and
        // onMessageErrorObserverBookingViewModel, so each booking error runs both handlers;
        // CommonAlert, for example, shows two toasts.
        bookingViewModel.onMessageError.observe(this, this.onMessageErrorObserver)
        bookingViewModel.onRefundResponseSuccess.observe(this, this.renderOnRefundResponseSuccess)
        bookingViewModel.onMessageError.observe(this, this.onMessageErrorObserverBookingViewModel)

    }


    /**
     * Requests the payment info for the current checkout.
     */
    private fun setupCall() {

        // The two empty strings are sent as blank request fields; checkoutAmount is 0.0 unless it
        // was set before this call.
        viewModel.showPaymentInfo(
            siteID,checkoutID,paymentType,"","",instructorID,
            sessionTime,sessionDate,checkoutAmount
        )

    }

}
