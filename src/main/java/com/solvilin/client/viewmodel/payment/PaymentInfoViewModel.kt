/*
 * Makes three payment calls, each sent through enqueueStudioCall with this view model's loading
 * and error LiveData, and each publishes its own result LiveData: the checkout price, the referral
 * credit message and the stored card. Because the loading flag is shared, calls that overlap turn
 * it off as soon as the first one ends. The client id is read from default preferences on every
 * access, except in addReferralBonus, which takes it as an argument.
 */
package com.solvilin.client.viewmodel.payment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PaymentMethodRequest
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.network.ReferralBonusRequest
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PaymentInfo
import com.solvilin.client.data.response.PaymentMethod
import com.solvilin.client.helpers.PreferenceHelper

/**
 * View model of the payment screen: what the checkout costs (with the promo code and account
 * credits the member applied) and the referral bonus after a first payment.
 */
class PaymentInfoViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "PaymentInfoViewModel"
    }

    private val paymentData = MutableLiveData<PaymentInfo>()
    val myPaymentLiveData: LiveData<PaymentInfo> = paymentData

    /** The server's message once the referrer was credited. */
    private val addReferralSuccessData = MutableLiveData<String>()
    val addReferralSuccessLiveData: LiveData<String> = addReferralSuccessData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    /**
     * Empty when no member is logged in; it is read anew on every access and never cached.
     */
    private val clientID: String
        get() = PreferenceHelper.defaultPrefs(getApplication()).getString("clientID", null) ?: ""

    /**
     * Loads what checkoutID of paymentType costs the logged in client at siteID; applyAccountCredits
     * is "true" to spend the member's credits, couponCode a promo code or "".
     */
    fun showPaymentInfo(
        siteID: String, checkoutID: String, paymentType: String, applyAccountCredits: String,
        couponCode: String, instructorID: String, sessionTime: String, sessionDate: String, amount: Double
    ) {
        // All arguments are passed through unchanged and only the client id is added here; a
        // refusal shows the no-data layout.
        repository.getPaymentInfo(
            siteID, clientID, checkoutID, paymentType, applyAccountCredits, couponCode,
            instructorID, sessionTime, sessionDate, amount
        ).enqueueStudioCall(_isViewLoading, _onMessageError, NetworkErrorType.NoDataLayout) { paymentData.value = it.data }
    }

    /** Credits referralID, who referred this client, once the client has paid for the first time. */
    fun addReferralBonus(referralID: String, clientID: String) {
        // The clientID parameter shadows the property, so the id the caller passes is sent, not
        // the stored one.
        postRepository.postReferralBonus(ReferralBonusRequest(referralID, clientID))
            .enqueueStudioCall(_isViewLoading, _onMessageError, NetworkErrorType.NoDataMessage) {
                // A success with no message still publishes, as an empty string, so observers can
                // tell that the credit went through.
                addReferralSuccessData.value = it.message ?: ""
            }
    }

    /** The card the member stored (GenerateTokenActivity). */
    private val paymentMethodData = MutableLiveData<PaymentMethod>()
    val paymentMethodLiveData: LiveData<PaymentMethod> = paymentMethodData

    /** Stores the card the member entered as their payment method at siteID. */
    fun savePaymentMethod(siteID: String, name: String, number: String, month: String, year: String, cvc: String) {
        // The card fields go to the server as given, with no checking here; the stored clientID is
        // used, and a refusal shows as a message.
        postRepository.postPaymentMethod(PaymentMethodRequest(clientID, siteID, name, number, month, year, cvc))
            .enqueueStudioCall(_isViewLoading, _onMessageError, NetworkErrorType.NoDataMessage) { paymentMethodData.value = it.data }
    }
}
