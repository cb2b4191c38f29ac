/*
 * Forwards each write to the RestApiService method of the same name and returns its Retrofit Call
 * unexecuted, so nothing is sent until the caller executes or enqueues it. Most methods take one
 * request data class. postSignUp and postUpdateProperties take a HashMap of field name to value,
 * and the two uploads take okhttp3 RequestBody and MultipartBody.Part values built by the caller.
 * Writes that answer with NetworkResponse<Any> give the caller no typed result.
 */
package com.solvilin.client.data.network

import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.UserInfo
import retrofit2.Call

/**
 * The studio API's writes.
 */
class PostRepository(private val apiService: RestApiService) {

    // --- digital content ---
    fun postUpdateContent(request: UpdateContentRequest): Call<NetworkResponse<Any>> =
        apiService.postUpdateContent(request)

    // --- contactless check-in ---
    fun postContactLessCheckIn(request: ContactLessCheckInRequest): Call<NetworkResponse<com.solvilin.client.data.response.ContactLessCheckInInfo>> =
        apiService.postContactLessCheckIn(request)

    // --- explore: booking a session ---
    fun postPayWithCredits(request: PaymentRequest): Call<NetworkResponse<com.solvilin.client.data.response.BookingInfo>> =
        apiService.postPayWithCredits(request)

    /**
     * Joining, confirming, cancelling and declining all answer with NetworkResponse<BookingInfo>,
     * the same type that postPayWithCredits returns.
     */
    fun postJoinWaitlist(request: JoinWaitlistRequest): Call<NetworkResponse<com.solvilin.client.data.response.BookingInfo>> =
        apiService.postJoinWaitlist(request)

    fun postConfirmWaitlist(request: ConfirmWaitlistRequest): Call<NetworkResponse<com.solvilin.client.data.response.BookingInfo>> =
        apiService.postConfirmWaitlist(request)

    /**
     * CancelBookingRequest defaults buddyID to an empty string, so a caller cancelling for a buddy
     * must set it.
     */
    fun postCancelBooking(request: CancelBookingRequest): Call<NetworkResponse<com.solvilin.client.data.response.BookingInfo>> =
        apiService.postCancelBooking(request)

    fun postDeclineWaitlist(request: DeclineWaitlistRequest): Call<NetworkResponse<com.solvilin.client.data.response.BookingInfo>> =
        apiService.postDeclineWaitlist(request)

    fun postDeclineInvite(request: DeclineInviteRequest): Call<NetworkResponse<com.solvilin.client.data.response.BookingInfo>> =
        apiService.postDeclineInvite(request)

    /**
     * Answers with NetworkResponse<Any>, so the caller gets the wrapper but no typed result.
     */
    fun postUpdateResourceBooking(request: UpdateResourceBookingRequest): Call<NetworkResponse<Any>> =
        apiService.postUpdateResourceBooking(request)

    // --- more ---
    fun postAccountBalancePreference(request: AccountBalancePreferenceRequest): Call<NetworkResponse<Any>> =
        apiService.postAccountBalancePreference(request)

    /**
     * Takes a LinkedAccountBuddyRequest; postAcceptBuddy under home takes its own
     * AcceptBuddyRequest.
     */
    fun postUnlinkBuddy(request: LinkedAccountBuddyRequest): Call<NetworkResponse<Any>> = apiService.postUnlinkBuddy(request)

    /**
     * This is separate from postSessionFeedback under packages, which takes a
     * SessionFeedbackRequest.
     */
    fun postSendFeedback(request: SendFeedbackRequest): Call<NetworkResponse<Any>> = apiService.postSendFeedback(request)

    /**
     * Both the response and its UserInfo are nullable here, unlike postLogin below, whose types
     * are not.
     */
    fun postLoginNYSC(request: LoginRequestNYSC): Call<NetworkResponse<UserInfo?>?> =
        apiService.postLoginNYSC(request)

    // --- account ---
    fun postLogin(request: LoginRequest): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.UserInfo>> =
        apiService.postLogin(request)

    fun postResetPassword(request: ResetPasswordRequest): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.ResetPasswordInfo>> =
        apiService.postResetPassword(request)

    /**
     * Returns NetworkResponse<Any>, while postResetPassword above returns a ResetPasswordInfo.
     */
    fun postCreateNewPassword(request: CreateNewPasswordRequest): Call<com.solvilin.client.data.response.NetworkResponse<Any>> =
        apiService.postCreateNewPassword(request)

    /**
     * Sign-up sends a map of field name to value instead of a request class, so the compiler
     * cannot check its keys.
     */
    fun postSignUp(fields: HashMap<String, String>): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.SignUpInfo>> =
        apiService.postSignUp(fields)

    fun postAddReferral(request: AddReferralRequest): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.AddReferralInfo>> =
        apiService.postAddReferral(request)

    fun postAcceptPolicies(request: PolicyRequest): Call<com.solvilin.client.data.response.NetworkResponse<Any>> =
        apiService.postAcceptPolicies(request)

    /**
     * Uses the same map shape as postSignUp.
     */
    fun postUpdateProperties(fields: HashMap<String, String>): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.UpdatePropertiesInfo>> =
        apiService.postUpdateProperties(fields)

    /**
     * A multipart upload: clientID and siteID go as RequestBody parts and the image as one
     * MultipartBody.Part, all built by the caller.
     */
    fun postUploadProfileImage(clientID: okhttp3.RequestBody, siteID: okhttp3.RequestBody, profileImage: okhttp3.MultipartBody.Part): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.UpdateProfileImageInfo>> =
        apiService.postUploadProfileImage(clientID, siteID, profileImage)

    /**
     * LogOutRequest carries only clientID.
     */
    fun postLogOut(request: LogOutRequest): Call<com.solvilin.client.data.response.NetworkResponse<Any>> =
        apiService.postLogOut(request)

    // --- change password ---
    fun postChangePassword(request: ChangePasswordRequest): Call<com.solvilin.client.data.response.NetworkResponse<Any>> =
        apiService.postChangePassword(request)

    // --- payment ---
    fun postMakePayment(request: PaymentRequest): Call<NetworkResponse<com.solvilin.client.data.response.RefundResponseInfo>> =
        apiService.postMakePayment(request)

    /**
     * postMakePayment above answers with RefundResponseInfo, while this refund answers with no
     * typed result.
     */
    fun postRefund(request: RefundRequest): Call<NetworkResponse<Any>> = apiService.postRefund(request)

    fun postReferralBonus(request: ReferralBonusRequest): Call<NetworkResponse<Any>> = apiService.postReferralBonus(request)

    fun postPaymentMethod(request: PaymentMethodRequest): Call<NetworkResponse<com.solvilin.client.data.response.PaymentMethod>> =
        apiService.postPaymentMethod(request)

    fun postRedeemGiftCard(request: RedeemGiftCardRequest): Call<NetworkResponse<com.solvilin.client.data.response.RedeemGiftCardInfo>> =
        apiService.postRedeemGiftCard(request)

    // --- home ---
    fun postAcceptBuddy(request: AcceptBuddyRequest): Call<NetworkResponse<com.solvilin.client.data.response.AcceptBuddyAccountInfo>> =
        apiService.postAcceptBuddy(request)

    /**
     * postQRCheckIn at the end answers with the same CheckInInfo but takes a QRCheckInRequest.
     */
    fun postCheckIn(request: CheckInRequest): Call<NetworkResponse<com.solvilin.client.data.response.CheckInInfo>> =
        apiService.postCheckIn(request)

    // --- packages ---
    fun postAutoRenew(request: AutoRenewRequest): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.MessageInfo>> =
        apiService.postAutoRenew(request)

    /**
     * Answers with CancelMembershipInfo, while postAutoRenew above answers with MessageInfo.
     */
    fun postCancelMembership(request: CancelMembershipRequest): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.CancelMembershipInfo>> =
        apiService.postCancelMembership(request)

    /**
     * A multipart call like postUploadProfileImage, with four RequestBody ids. signature is
     * nullable, so a caller may pass none.
     */
    fun postPackageAgreement(clientID: okhttp3.RequestBody, siteID: okhttp3.RequestBody, packageID: okhttp3.RequestBody, packageSubscriptionID: okhttp3.RequestBody, signature: okhttp3.MultipartBody.Part?): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.SignatureInfo>> =
        apiService.postPackageAgreement(clientID, siteID, packageID, packageSubscriptionID, signature)

    fun postSessionFeedback(request: SessionFeedbackRequest): Call<NetworkResponse<Any>> =
        apiService.postSessionFeedback(request)

    fun postQRCheckIn(request: QRCheckInRequest): Call<NetworkResponse<com.solvilin.client.data.response.CheckInInfo>> =
        apiService.postQRCheckIn(request)
}
