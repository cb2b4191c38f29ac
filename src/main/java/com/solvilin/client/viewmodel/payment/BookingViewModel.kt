/*
 * Sends booking, waitlist, payment, refund, policy acceptance and check-in requests for the logged
 * in client, and publishes each outcome on its own LiveData. A shared loading flag, a shared error
 * holder and a button-enabled flag sit alongside those results. Credit bookings, waitlist moves,
 * cancels and invite declines all go through enqueueBooking, which emits BookingInfo; makePayment
 * emits a message, a full-session notice or a card-retry error; refunds and check-ins use the
 * enqueueStudioCall extension. Client and site ids are read from preferences at request time, with
 * empty strings for missing values. Several holders are exposed both as functions and as
 * properties, so JvmName keeps their JVM getters from clashing.
 */
package com.solvilin.client.viewmodel.payment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.PolicyRequest
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of bookings, check-in and payment.
* Policies (PoliciesActivity, session detail), booking a session (session detail, the spot screen), payment.
* */
class BookingViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "BookingViewModel"
    }

    /** The server's message once the policies are accepted. */
    private val _onPolicySuccess = MutableLiveData<String>()
    /**
     * Carries the message from postSessionPolicies, or an empty string when the server sent none.
     */
    val onPolicySuccess: LiveData<String> = _onPolicySuccess

    private val _isViewLoading = MutableLiveData<Boolean>()
    /**
     * Function form of the shared loading flag; every request in this class changes it through
     * postValue.
     */
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    // --- booking a session (session detail, the spot screen) ---

    /** Property form of [isViewLoading]. */
    val isViewLoading: LiveData<Boolean>
        /**
         * A property whose name starts with "is" gets a JVM getter named isViewLoading(), the same
         * as the function above, so this getter is renamed; both read the same holder.
         */
        @JvmName("isViewLoadingLiveData") get() = _isViewLoading

    /** What a booking action did (BookingInfo.bookingType: book, waitlist, confirmed waitlist, cancel). */
    private val _onSessionBookingSuccess = MutableLiveData<com.solvilin.client.data.response.BookingInfo>()
    /**
     * makePayment also feeds this with a Book BookingInfo when a session, invite or requested
     * private is paid or booked outright.
     */
    val onSessionBookingSuccess: LiveData<com.solvilin.client.data.response.BookingInfo> = _onSessionBookingSuccess

    /** The server's message once a booking moved to another spot. */
    private val _updateResourceBookingSuccess = MutableLiveData<String>()
    val updateResourceBookingSuccess: LiveData<String> = _updateResourceBookingSuccess

    /** Whether the spot screen's continue button may be pressed (a spot is picked). */
    private val _isButtonEnabled = MutableLiveData<Boolean>()
    /**
     * Inside this class the flag is only ever set back to true (offline, or a refused booking or
     * spot move); any other value comes from the screen through the setter below.
     */
    fun isButtonEnabled(): LiveData<Boolean> = _isButtonEnabled
    fun isButtonEnabled(enabled: Boolean) {
        _isButtonEnabled.value = enabled
    }

    /**
     * Read at each request so the current login is used; an absent id becomes an empty string.
     */
    private fun clientID(): String =
        PreferenceHelper.defaultPrefs(getApplication()).getString("clientID", null) ?: ""

    /**
     * Fallback site for requests whose caller passes no site, read the same way as the client id.
     */
    private fun recentSiteID(): String =
        PreferenceHelper.defaultPrefs(getApplication()).getString("recentSiteID", null) ?: ""

    /**
     * Books checkoutID (a session, or the booking of an invite) with the credits of the package
     * packageSubscriptionID (paymentMode "validCredits"), or rejoins a late-cancelled booking
     * (paymentMode "reJoin", checkoutID the booking). buddyID books for that buddy instead.
     */
    fun makePaymentUsingCredits(
        paymentType: String,
        checkoutID: String,
        paymentMode: String,
        sessionDate: String = "",
        siteID: String = "",
        packageSubscriptionID: String = "",
        promocode: String? = null,
        spotID: String = "",
        spotName: String = "",
        recurring_paymentID: String? = null,
        waitlistID: String? = null,
        buddyID: String = "",
        sessionTime: String = "",
        instructorID: String = ""
    ) {
        LogEx.d(TAG, "pay with credits $paymentType $checkoutID $recurring_paymentID $waitlistID")
        // An empty siteID falls back to the recent site: siteID "" sends recentSiteID(), and an
        // explicit value is sent unchanged. A null promocode becomes an empty couponCode.
        val request = com.solvilin.client.data.network.PaymentRequest(
            clientID = clientID(),
            siteID = siteID.ifEmpty { recentSiteID() },
            checkoutID = checkoutID,
            paymentType = paymentType,
            paymentMethod = paymentMode,
            couponCode = promocode ?: "",
            sessionDate = sessionDate,
            packageSubscriptionID = packageSubscriptionID,
            spotID = spotID,
            spotName = spotName,
            sessionTime = sessionTime,
            instructorID = instructorID,
            buddyBookedBy = buddyID
        )
        // The lambda delays creating the Retrofit call until enqueueBooking has passed its
        // connectivity check.
        enqueueBooking { postRepository.postPayWithCredits(request) }
    }

    /**
     * Puts the member (or the buddy) on the session's waitlist, paying with the package's credits
     * when the waitlist asks for them; paymentMode "reJoin" with bookingID rejoins after a late cancel.
     */
    fun joinWaitlist(
        sessionID: String,
        sessionDate: String,
        packageSubscriptionID: String? = null,
        paymentMode: String? = null,
        coupon: String? = null,
        buddyID: String = "",
        bookingID: String = ""
    ) {
        // Positional arguments: the nullable package, payment mode and coupon are flattened to
        // empty strings, so the request carries no nulls.
        val request = com.solvilin.client.data.network.JoinWaitlistRequest(
            clientID(), recentSiteID(), sessionID, sessionDate, packageSubscriptionID ?: "", paymentMode ?: "",
            coupon ?: "", bookingID, buddyID
        )
        enqueueBooking { postRepository.postJoinWaitlist(request) }
    }

    /** Takes the place offered from the waitlist, paid with the package's credits (empty: none). */
    fun confirmWaitlist(
        waitlistID: String,
        packageSubscriptionID: String,
        spotID: String = "",
        spotName: String = "",
        buddyID: String = ""
    ) {
        // Sent as given, including an empty packageSubscriptionID when no credits are used.
        val request = com.solvilin.client.data.network.ConfirmWaitlistRequest(
            clientID(), waitlistID, packageSubscriptionID, spotID, spotName, buddyID
        )
        enqueueBooking { postRepository.postConfirmWaitlist(request) }
    }

    /** Cancels the booking; its place (and spot) is freed. */
    fun cancelBooking(bookingID: String, buddyID: String = "") {
        val request = com.solvilin.client.data.network.CancelBookingRequest(clientID(), bookingID, buddyID)
        enqueueBooking { postRepository.postCancelBooking(request) }
    }

    /** Leaves the waitlist. */
    fun declineWaitlist(waitlistID: String, buddyID: String = "") {
        val request = com.solvilin.client.data.network.DeclineWaitlistRequest(clientID(), waitlistID, buddyID)
        enqueueBooking { postRepository.postDeclineWaitlist(request) }
    }

    /** Declines the invite to the session on sessionDate. */
    fun declineInvite(sessionID: String, sessionDate: String, buddyID: String = "") {
        val request = com.solvilin.client.data.network.DeclineInviteRequest(clientID(), sessionID, sessionDate, buddyID)
        enqueueBooking { postRepository.postDeclineInvite(request) }
    }

    /** Moves the booking to another spot; the server's message on updateResourceBookingSuccess. */
    fun updateResourceBooking(request: com.solvilin.client.data.network.UpdateResourceBookingRequest) {
        // Offline turns the button back on so the user can retry, and leaves the loading flag
        // unchanged.
        if (!MethodHelper.isConnectingToInternet()) {
            _isButtonEnabled.value = true
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        _isViewLoading.postValue(true)
        postRepository.postUpdateResourceBooking(request).enqueue(object : Callback<NetworkResponse<Any>> {
            override fun onResponse(call: Call<NetworkResponse<Any>>, response: Response<NetworkResponse<Any>>) {
                _isViewLoading.postValue(false)
                val body = response.body()
                when {
                    // A 2xx reply with no body is reported through the HTTP error mapper, like a
                    // failed status.
                    !response.isSuccessful || body == null -> _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    // Only the message is kept; the payload type is Any and is not read.
                    body.success -> _updateResourceBookingSuccess.value = body.message ?: ""
                    else -> {
                        // A refusal turns the button back on before the error is shown; if the
                        // mapper returns null, only the button changes.
                        _isButtonEnabled.value = true
                        NetworkErrorMapper.fromLogicError(body.errorCode, body.message)?.let { _onMessageError.value = it }
                    }
                }
            }

            override fun onFailure(call: Call<NetworkResponse<Any>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _isViewLoading.postValue(false)
                _onMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }

    /**
     * Runs a booking call: its BookingInfo on onSessionBookingSuccess; a refusal (a full class, no
     * credits, no such booking) is shown as a message and the button may be pressed again.
     */
    private fun enqueueBooking(call: () -> Call<NetworkResponse<com.solvilin.client.data.response.BookingInfo>>) {
        // Same offline handling as updateResourceBooking: button back on, error set, and no call
        // is created.
        if (!MethodHelper.isConnectingToInternet()) {
            _isButtonEnabled.value = true
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        _isViewLoading.postValue(true)
        call().enqueue(object : Callback<NetworkResponse<com.solvilin.client.data.response.BookingInfo>> {
            override fun onResponse(
                call: Call<NetworkResponse<com.solvilin.client.data.response.BookingInfo>>,
                response: Response<NetworkResponse<com.solvilin.client.data.response.BookingInfo>>
            ) {
                _isViewLoading.postValue(false)
                val body = response.body()
                when {
                    !response.isSuccessful || body == null -> _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    // Success without a payload does not count: it falls to the else branch, which
                    // turns the button back on and passes the body's errorCode and message to the
                    // mapper.
                    body.success && body.data != null -> {
                        LogEx.d(TAG, "booking ${body.data} ${body.message}")
                        _onSessionBookingSuccess.value = body.data
                    }
                    else -> {
                        _isButtonEnabled.value = true
                        NetworkErrorMapper.fromLogicError(body.errorCode, body.message)?.let { _onMessageError.value = it }
                    }
                }
            }

            override fun onFailure(call: Call<NetworkResponse<com.solvilin.client.data.response.BookingInfo>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _isViewLoading.postValue(false)
                _onMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }

    /**
     * Accepts the policies for the logged in client at the recent site; policyIDs is the
     * comma-separated list of their ids ("a, b").
     */
    fun postSessionPolicies(policyIDs: String) {
        // Unlike the booking calls, this path never touches the button flag.
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val prefs = PreferenceHelper.defaultPrefs(getApplication())
            val clientID = prefs.getString("clientID", null) ?: ""
            val siteID = prefs.getString("recentSiteID", null) ?: ""
            postRepository.postAcceptPolicies(PolicyRequest(clientID, siteID, policyIDs))
                .enqueue(object : Callback<NetworkResponse<Any>> {
                    override fun onResponse(call: Call<NetworkResponse<Any>>, response: Response<NetworkResponse<Any>>) {
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            // An empty successful body clears loading and emits nothing.
                            response.body()?.run {
                                if (success) {
                                    LogEx.d(TAG, "policies accepted $message")
                                    _onPolicySuccess.value = message ?: ""
                                } else {
                                    NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                                }
                            }
                        } else {
                            _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                        }
                    }

                    override fun onFailure(call: Call<NetworkResponse<Any>>, t: Throwable) {
                        LogEx.d(TAG, t.toString())
                        _isViewLoading.postValue(false)
                        _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                    }
                })
        } else {
            // The offline branch clears loading itself before reporting the error.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
        }
    }

    // --- payment (PaymentActivity and the screens that pay straight away) ---

    /** The server's message once a payment or booking went through. */
    private val _onBookingSuccess = MutableLiveData<String>()
    val onBookingSuccess: LiveData<String> = _onBookingSuccess
        /**
         * The default getter would be getOnBookingSuccess(), the same JVM signature as the
         * function below, so it is renamed; both return the same holder.
         */
        @JvmName("onBookingSuccess") get
    fun getOnBookingSuccess(): LiveData<String> = _onBookingSuccess

    /** A paid booking the session could not take: the waitlist offer or the refund notice. */
    private val _onRefundResponseSuccess = MutableLiveData<com.solvilin.client.data.response.RefundResponseInfo>()
    /**
     * Set only by makePayment, when the error code is 4003 or 4004.
     */
    val onRefundResponseSuccess: LiveData<com.solvilin.client.data.response.RefundResponseInfo> = _onRefundResponseSuccess

    /** The server's message once a refund was made. */
    private val _onRefundSuccess = MutableLiveData<String>()
    val onRefundSuccess: LiveData<String> = _onRefundSuccess

    /**
     * Pays for (or books) checkoutID for the logged in client: paymentType says what it is,
     * paymentMode how it is paid (PaymentModeType values), accountCreditStatus 1 applies the
     * member's account credits. Success posts the server's message on onBookingSuccess; a full
     * session posts onRefundResponseSuccess; a declined retry asks for another card
     * (RetryPaymentUpdateCard); any other refusal is an error message.
     */
    fun makePayment(
        paymentType: com.solvilin.client.view.activity.PaymentType,
        checkoutID: String,
        paymentMode: String,
        sessionDate: String,
        packageAutoRenew: Boolean = false,
        accountCreditStatus: Int = 0,
        couponCode: String? = "",
        signatureID: String? = "",
        siteID: String = "",
        spotID: String = "",
        spotName: String = "",
        sessionTime: String = "",
        instructorID: String = "",
        giftCardInfo: String = "",
        buddyID: String = "",
        // Private requests (PrivateReviewBookingActivity) pass 0: no frozen sessions; not sent.
        sessionFreezeCount: Int = 0
    ) {
        // Offline returns without touching loading or the button flag.
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        _isViewLoading.postValue(true)
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        // Client id and the fallback site come from preferences. packageAutoRenew is sent as the
        // string "true" or "false", and null coupon or signature ids become empty strings.
        val request = com.solvilin.client.data.network.PaymentRequest(
            clientID = prefs.getString("clientID", null) ?: "",
            siteID = siteID.ifEmpty { prefs.getString("recentSiteID", null) ?: "" },
            checkoutID = checkoutID,
            paymentType = paymentType.value,
            paymentMethod = paymentMode,
            applyAccountCredits = accountCreditStatus,
            autoRenew = packageAutoRenew.toString(),
            couponCode = couponCode ?: "",
            signatureID = signatureID ?: "",
            sessionDate = sessionDate,
            spotID = spotID,
            spotName = spotName,
            sessionTime = sessionTime,
            instructorID = instructorID,
            giftCardInfo = giftCardInfo,
            buddyBookedBy = buddyID
        )
        postRepository.postMakePayment(request)
            .enqueue(object : Callback<NetworkResponse<com.solvilin.client.data.response.RefundResponseInfo>> {
                override fun onResponse(
                    call: Call<NetworkResponse<com.solvilin.client.data.response.RefundResponseInfo>>,
                    response: Response<NetworkResponse<com.solvilin.client.data.response.RefundResponseInfo>>
                ) {
                    _isViewLoading.postValue(false)
                    val body = response.body()
                    if (!response.isSuccessful || body == null) {
                        _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                        return
                    }
                    LogEx.d(TAG, "payment ${body.success} ${body.message}")
                    // The full-session type is worked out before the branch below, but success is
                    // checked first, so a successful body is never treated as full whatever its
                    // errorCode.
                    val fullType = when (body.errorCode) {
                        4003 -> NetworkErrorType.SessionFullWithWaitlist
                        4004 -> NetworkErrorType.SessionFullNoWaitlist
                        else -> null
                    }
                    when {
                        // Example: paying for PaymentType.Sessions emits the message here and
                        // BookingInfo(BookingType.Book.ordinal) on onSessionBookingSuccess; any
                        // other paymentType outside the three listed emits only the message.
                        body.success -> {
                            _onBookingSuccess.value = body.message ?: ""
                            // A session or invite booked straight away (free, pay later) also tells the booking screens.
                            if (paymentType == com.solvilin.client.view.activity.PaymentType.Sessions ||
                                paymentType == com.solvilin.client.view.activity.PaymentType.Invites ||
                                // a requested private booked free or to pay later (PrivateReviewBookingActivity)
                                paymentType == com.solvilin.client.view.activity.PaymentType.RequestBooking
                            ) _onSessionBookingSuccess.value =
                                com.solvilin.client.data.response.BookingInfo(com.solvilin.client.view.activity.BookingType.Book.ordinal)
                        }
                        // Codes 4003 and 4004 produce a RefundResponseInfo whose first field is
                        // the type's ordinal; the unconfirmed payment id is null when the body has
                        // no data.
                        fullType != null -> _onRefundResponseSuccess.value =
                            com.solvilin.client.data.response.RefundResponseInfo(
                                fullType.ordinal, body.message ?: "", body.data?.unConfirmedPaymentID
                            )
                        // Keeps the server's message and code along with the retry type, so the
                        // screen can ask for another card.
                        body.errorCode == 4002 -> _onMessageError.value =
                            NetworkErrorInfo(NetworkErrorType.RetryPaymentUpdateCard.ordinal, body.message, body.errorCode)
                        else -> NetworkErrorMapper.fromLogicError(body.errorCode, body.message)?.let { _onMessageError.value = it }
                    }
                }

                override fun onFailure(call: Call<NetworkResponse<com.solvilin.client.data.response.RefundResponseInfo>>, t: Throwable) {
                    LogEx.d(TAG, t.toString())
                    _isViewLoading.postValue(false)
                    _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                }
            })
    }

    /** Refunds a payment whose booking was not confirmed; the server's message on onRefundSuccess. */
    fun makeRefundRequest(refundRequest: com.solvilin.client.data.network.RefundRequest) {
        // Hands the loading and error holders and two error types to the enqueueStudioCall
        // extension; on its success path the message, or an empty string, goes to onRefundSuccess.
        postRepository.postRefund(refundRequest).enqueueStudioCall(_isViewLoading, _onMessageError,
            NetworkErrorType.NoDataMessage, NetworkErrorType.NoInternetMessage) { _onRefundSuccess.value = it.message ?: "" }
    }

    // --- check-in (Home's live session join, the live session screen) ---

    /** The answer to a check-in. */
    private val _checkInLiveData = MutableLiveData<com.solvilin.client.data.response.CheckInInfo?>()
    /**
     * Shared by postCheckIn and postQRCheckIn, so an observer cannot tell which call produced a
     * value.
     */
    val checkInLiveData: LiveData<com.solvilin.client.data.response.CheckInInfo?> = _checkInLiveData

    /** Checks the member in to their booking at the recent site. */
    fun postCheckIn(bookingId: String) {
        // CheckInRequest takes the site id before the client id; both fall back to empty strings.
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        val request = com.solvilin.client.data.network.CheckInRequest(
            prefs.getString("recentSiteID", null) ?: "", prefs.getString("clientID", null) ?: "", bookingId)
        postRepository.postCheckIn(request).enqueueStudioCall(_isViewLoading, _onMessageError,
            NetworkErrorType.NoDataMessage, NetworkErrorType.NoInternetMessage) { onCheckIn(it) }
    }

    private fun onCheckIn(body: NetworkResponse<com.solvilin.client.data.response.CheckInInfo>) {
        // When the body has no data, a CheckInInfo built from the server message (or an empty
        // string) is posted instead, so this path always emits a non-null value.
        _checkInLiveData.value = body.data ?: com.solvilin.client.data.response.CheckInInfo(body.message ?: "")
    }

    /** Function form of [onMessageError] (BuyPackageDetailActivity). */
    @JvmName("onMessageErrorLiveData")
    fun getOnMessageError(): LiveData<NetworkErrorInfo> = _onMessageError

    /**
     * Checks the member in at the studio by its check-in code: the session starting soon
     * (CheckInType.SessionCheckin) or a visit without a booking (GeneralCheckin); the answer on
     * checkInLiveData.
     */
    fun postQRCheckIn(code: String, checkInType: String) {
        // Same argument order as postCheckIn: site id, client id, then the scanned code and the
        // check-in type.
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        val request = com.solvilin.client.data.network.QRCheckInRequest(
            prefs.getString("recentSiteID", null) ?: "", prefs.getString("clientID", null) ?: "", code, checkInType)
        postRepository.postQRCheckIn(request).enqueueStudioCall(_isViewLoading, _onMessageError,
            NetworkErrorType.NoDataMessage, NetworkErrorType.NoInternetMessage) { onCheckIn(it) }
    }
}
