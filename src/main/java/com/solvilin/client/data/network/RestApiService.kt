/*
 * Declares every HTTP endpoint the app calls as a Retrofit method. RepositoryProvider turns the
 * interface into a live service, and GetRepository, PostRepository and GenericRepository each wrap
 * one instance. Paths are relative, so each resolves against the base URL of the Retrofit that
 * created the service: the api/ calls against the studio address, the evolt/ and infinity/ calls
 * against the body-scan address. Query values and multipart parts go out as given, @Body objects
 * are turned into JSON by the Gson converter, and answers are parsed into NetworkResponse,
 * NetworkResponseArray or, for the scans, bare types. Every method but getHome returns a Call,
 * which runs only once, either by execute or by enqueue with its callbacks posted to the main
 * thread.
 */
package com.solvilin.client.data.network

import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.UserInfo
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The studio API (Retrofit).
 */
interface RestApiService {

    // --- digital content: the member's status of each piece of content and their list ---
    @GET("api/contentList")
    fun getContentList(@Query("clientID") clientID: String): Call<NetworkResponse<com.solvilin.client.data.response.ContentListInfo>>

    /**
     * Asks for one piece of content by contentID, whereas the list call above returns all of the
     * member's content; both values are URL-encoded into the query string.
     */
    @GET("api/contentStatus")
    fun getContentStatus(@Query("clientID") clientID: String, @Query("contentID") contentID: String): Call<NetworkResponse<com.solvilin.client.data.response.ContentStatusInfo>>

    /**
     * The answer is typed Any, so Gson parses whatever payload comes back into untyped values
     * (maps, lists, strings, doubles) rather than a model class; the same holds for every other
     * NetworkResponse<Any> call below.
     */
    @POST("api/updateContent")
    fun postUpdateContent(@Body request: UpdateContentRequest): Call<NetworkResponse<Any>>

    // --- contactless check-in: the site's form, and the filled form (the studio decides the status) ---
    @GET("api/contactlessCheckInForm")
    fun getContactLessCheckInForm(@Query("siteID") siteID: String, @Query("clientID") clientID: String): Call<NetworkResponse<com.solvilin.client.data.response.ContactLessCheckInFormInfo>>

    /**
     * The body is a ContactLessCheckInRequest serialized by Gson, and the answer is a
     * ContactLessCheckInInfo, a different type from the form fetched just above.
     */
    @POST("api/contactlessCheckIn")
    fun postContactLessCheckIn(@Body request: ContactLessCheckInRequest): Call<NetworkResponse<com.solvilin.client.data.response.ContactLessCheckInInfo>>

    // --- explore: classes and workshops, instructors for the filters, session detail, booking ---
    @GET("api/sessions")
    fun getSessions(
        @Query("siteID") siteID: String,
        @Query("clientID") clientID: String,
        @Query("sessionType") sessionType: String,
        @Query("date") date: String?
    ): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.SessionInfo>>

    /**
     * Sends only siteID; the answer uses the array wrapper, so an object payload would fail Gson
     * parsing and reach the caller as a failure rather than as data.
     */
    @GET("api/instructors")
    fun getInstructors(@Query("siteID") siteID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.InstructorInfo>>

    /**
     * clientID comes first here while getSessions puts siteID first; every ID is a plain String,
     * so swapped arguments compile without error and only show up as wrong data, which is why
     * callers should pass them by name.
     */
    @GET("api/instructorProfile")
    fun getInstructorProfile(
        @Query("clientID") clientID: String,
        @Query("siteID") siteID: String,
        @Query("instructorID") instructorID: String
    ): Call<NetworkResponse<com.solvilin.client.data.response.InstructorProfileInfo>>

    /**
     * Identifies one occurrence by sessionID plus its date and start time, and sends the timezone
     * as a query string; neither siteID nor clientID is in the query, only the siteID header the
     * client adds.
     */
    @GET("api/sessionSeries")
    fun getSessionSeries(
        @Query("sessionID") sessionID: String,
        @Query("sessionDate") sessionDate: String,
        @Query("startTime") startTime: String,
        @Query("sessionLocationType") sessionLocationType: String,
        @Query("timezone") timezone: String
    ): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.SessionSeriesInfo>>

    /**
     * buddyID is non-null, so it is always present in the query; Retrofit leaves a parameter out
     * only when its value is null, as the nullable date of getSessions can be.
     */
    @GET("api/sessionDetail")
    fun getSessionDetail(
        @Query("sessionID") sessionID: String,
        @Query("sessionDate") sessionDate: String,
        @Query("siteID") siteID: String,
        @Query("clientID") clientID: String,
        @Query("buddyID") buddyID: String
    ): Call<NetworkResponse<com.solvilin.client.data.response.SessionDetailInfo>>

    /**
     * Shares PaymentRequest with postMakePayment, but this answer parses as BookingInfo while that
     * one parses as RefundResponseInfo, so the two cannot be swapped by changing only the path.
     */
    @POST("api/payWithCredits")
    fun postPayWithCredits(@Body request: PaymentRequest): Call<NetworkResponse<com.solvilin.client.data.response.BookingInfo>>

    /**
     * Joining, confirming and declining a waitlist, cancelling a booking and declining an invite
     * all answer with BookingInfo, so one BookingInfo handler can serve every one of these
     * answers.
     */
    @POST("api/joinWaitlist")
    fun postJoinWaitlist(@Body request: JoinWaitlistRequest): Call<NetworkResponse<com.solvilin.client.data.response.BookingInfo>>

    @POST("api/confirmWaitlist")
    fun postConfirmWaitlist(@Body request: ConfirmWaitlistRequest): Call<NetworkResponse<com.solvilin.client.data.response.BookingInfo>>

    @POST("api/cancelBooking")
    fun postCancelBooking(@Body request: CancelBookingRequest): Call<NetworkResponse<com.solvilin.client.data.response.BookingInfo>>

    @POST("api/declineWaitlist")
    fun postDeclineWaitlist(@Body request: DeclineWaitlistRequest): Call<NetworkResponse<com.solvilin.client.data.response.BookingInfo>>

    @POST("api/declineInvite")
    fun postDeclineInvite(@Body request: DeclineInviteRequest): Call<NetworkResponse<com.solvilin.client.data.response.BookingInfo>>

    /**
     * The four IDs of UpdateResourceBookingRequest go out as one JSON object, and the answer
     * carries no typed model.
     */
    @POST("api/updateResourceBooking")
    fun postUpdateResourceBooking(@Body request: UpdateResourceBookingRequest): Call<NetworkResponse<Any>>

    // --- more: help (FAQ), billing information, policies and agreements, feedback ---
    @GET("api/faq")
    fun getFaq(@Query("siteID") siteID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.FaqInfo>>

    /**
     * Returns a single BillingInfo object for the member at the site, not a list.
     */
    @GET("api/billingInfo")
    fun getBillingInfo(@Query("siteID") siteID: String, @Query("clientID") clientID: String): Call<NetworkResponse<com.solvilin.client.data.response.BillingInfo>>

    /**
     * Sends a LinkedAccountBuddyRequest body and parses no model from the answer.
     */
    @POST("api/unlinkBuddy")
    fun postUnlinkBuddy(@Body request: LinkedAccountBuddyRequest): Call<NetworkResponse<Any>>

    @POST("api/accountBalancePreference")
    fun postAccountBalancePreference(@Body request: AccountBalancePreferenceRequest): Call<NetworkResponse<Any>>

    /**
     * Lists the policy types for the member; getPolicyDetails below takes one policyID to fetch
     * its details and sends no clientID.
     */
    @GET("api/policiesAndAgreements")
    fun getPoliciesAndAgreements(@Query("siteID") siteID: String, @Query("clientID") clientID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.PolicyAgreementTypeInfo>>

    @GET("api/policyDetails")
    fun getPolicyDetails(@Query("siteID") siteID: String, @Query("policyID") policyID: String): Call<NetworkResponse<com.solvilin.client.data.response.PolicyDetailsInfo>>

    @POST("api/sendFeedback")
    fun postSendFeedback(@Body request: SendFeedbackRequest): Call<NetworkResponse<Any>>

    /**
     * Takes no parameters beyond the headers the client adds, and both the wrapper and its data
     * are nullable, so callers must handle an empty body and a null SettingsInfo.
     */
    @GET("api/settings")
    fun getSettings(): Call<NetworkResponse<SettingsInfo?>?>

    @GET("api/siteDetails")
    fun getSiteDetails(@Query("siteID") siteID: String, @Query("clientID") clientID: String): Call<NetworkResponse<SiteDetailsInfo>>

    /**
     * A separate login from postLogin, with its own body type, LoginRequestNYSC, and with a
     * nullable wrapper and UserInfo, whereas postLogin's types are non-null.
     */
    @POST("api/loginNYSC")
    fun postLoginNYSC(@Body request: LoginRequestNYSC): Call<NetworkResponse<UserInfo?>?>

    // --- landing: the sites a new member can pick ---
    @GET("api/sites")
    fun getAllSites(): Call<NetworkResponse<com.solvilin.client.data.response.SitesListResponse>>

    // --- account: log in, password reset, sign-up, policies, profile properties, log out ---
    @POST("api/login")
    fun postLogin(@Body request: LoginRequest): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.UserInfo>>

    @POST("api/resetPassword")
    fun postResetPassword(@Body request: ResetPasswordRequest): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.ResetPasswordInfo>>

    @POST("api/createNewPassword")
    fun postCreateNewPassword(@Body request: CreateNewPasswordRequest): Call<com.solvilin.client.data.response.NetworkResponse<Any>>

    /**
     * The fully qualified retrofit2.http.Query here is the same annotation as the imported Query;
     * the site's sign-up fields come back as one SignUpDataInfo object.
     */
    @GET("api/signUpFields")
    fun getSignUpFields(@retrofit2.http.Query("siteID") siteID: String): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.SignUpDataInfo>>

    /**
     * Gson serializes the HashMap as one flat JSON object, so every key is sent verbatim as a
     * field name and every value as a string; a key absent from the map is simply not sent.
     */
    @POST("api/signUp")
    fun postSignUp(@Body fields: HashMap<String, String>): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.SignUpInfo>>

    @POST("api/addReferral")
    fun postAddReferral(@Body request: AddReferralRequest): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.AddReferralInfo>>

    @POST("api/acceptPolicies")
    fun postAcceptPolicies(@Body request: PolicyRequest): Call<com.solvilin.client.data.response.NetworkResponse<Any>>

    /**
     * screenType is sent as a third query value alongside siteID and clientID, and the answer is
     * an array of PropertiesValue.
     */
    @GET("api/properties")
    fun getProperties(
        @retrofit2.http.Query("siteID") siteID: String,
        @retrofit2.http.Query("clientID") clientID: String,
        @retrofit2.http.Query("screenType") screenType: String
    ): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.PropertiesValue>>

    /**
     * As with postSignUp, the map becomes one flat JSON object of string fields, so the caller
     * must turn any number or flag into a string before putting it in.
     */
    @POST("api/updateProperties")
    fun postUpdateProperties(@Body fields: HashMap<String, String>): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.UpdatePropertiesInfo>>

    @retrofit2.http.Multipart
    @POST("api/uploadProfileImage")
    fun postUploadProfileImage(
        @retrofit2.http.Part("clientID") clientID: okhttp3.RequestBody,
        @retrofit2.http.Part("siteID") siteID: okhttp3.RequestBody,
        @retrofit2.http.Part profileImage: okhttp3.MultipartBody.Part
    ): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.UpdateProfileImageInfo>>

    /**
     * The Authorization header is added when the request executes, from the token stored at that
     * moment, so the stored token must still be present when this call runs.
     */
    @POST("api/logout")
    fun postLogOut(@Body request: LogOutRequest): Call<com.solvilin.client.data.response.NetworkResponse<Any>>

    // --- address screen: countries and the states of a country; change password ---
    @GET("api/countries")
    fun getCountries(): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.CountryInfo>>

    @GET("api/states")
    fun getStates(@Query("countryID") countryID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.StateInfo>>

    @POST("api/changePassword")
    fun postChangePassword(@Body request: ChangePasswordRequest): Call<com.solvilin.client.data.response.NetworkResponse<Any>>

    // --- payment: what a checkout costs, paying, refunds, referral bonus, card, gift cards, referral ---
    @GET("api/paymentInfo")
    fun getPaymentInfo(
        @Query("siteID") siteID: String,
        @Query("clientID") clientID: String,
        @Query("checkoutID") checkoutID: String,
        @Query("paymentType") paymentType: String,
        @Query("applyAccountCredits") applyAccountCredits: String,
        @Query("couponCode") couponCode: String,
        @Query("instructorID") instructorID: String,
        @Query("sessionTime") sessionTime: String,
        @Query("sessionDate") sessionDate: String,
        @Query("amount") amount: Double
    ): Call<NetworkResponse<com.solvilin.client.data.response.PaymentInfo>>

    /**
     * Unlike getPaymentInfo above, whose Double amount goes out as text (25.0 becomes
     * amount=25.0), this call sends its data as a JSON body built from PaymentRequest.
     */
    @POST("api/makePayment")
    fun postMakePayment(@Body request: PaymentRequest): Call<NetworkResponse<com.solvilin.client.data.response.RefundResponseInfo>>

    /**
     * Refers to the payment only by unConfirmedPaymentID, and the answer carries no typed model.
     */
    @POST("api/refund")
    fun postRefund(@Body request: RefundRequest): Call<NetworkResponse<Any>>

    @POST("api/referralBonus")
    fun postReferralBonus(@Body request: ReferralBonusRequest): Call<NetworkResponse<Any>>

    /**
     * Answers with a PaymentMethod model instead of an untyped payload.
     */
    @POST("api/paymentMethod")
    fun postPaymentMethod(@Body request: PaymentMethodRequest): Call<NetworkResponse<com.solvilin.client.data.response.PaymentMethod>>

    /**
     * Gift card types come back inside one GiftCardTypeInfo object, not in an array wrapper, and
     * only siteID is sent.
     */
    @GET("api/giftCards")
    fun getGiftCards(@Query("siteID") siteID: String): Call<NetworkResponse<com.solvilin.client.data.response.GiftCardTypeInfo>>

    @POST("api/redeemGiftCard")
    fun postRedeemGiftCard(@Body request: RedeemGiftCardRequest): Call<NetworkResponse<com.solvilin.client.data.response.RedeemGiftCardInfo>>

    @GET("api/referral")
    fun getReferral(@Query("siteID") siteID: String, @Query("clientID") clientID: String): Call<NetworkResponse<com.solvilin.client.data.response.ReferralInfo>>

    // --- home: the member's home, buddy invites, the last attended session to rate ---
    @GET("api/home")
    suspend fun getHome(@Query("clientID") clientID: String, @Query("siteID") siteID: String): retrofit2.Response<NetworkResponse<com.solvilin.client.data.response.HomeInfo>>

    /**
     * A plain Call, unlike getHome above, which is a suspend function that returns the Response
     * directly and can only be called from a coroutine.
     */
    @POST("api/acceptBuddy")
    fun postAcceptBuddy(@Body request: AcceptBuddyRequest): Call<NetworkResponse<com.solvilin.client.data.response.AcceptBuddyAccountInfo>>

    /**
     * Buddies are looked up for one session occurrence, sessionID plus sessionDate, and come back
     * as LinkedAccountsInfo entries.
     */
    @GET("api/sessionBuddies")
    fun getSessionBuddies(
        @Query("clientID") clientID: String,
        @Query("siteID") siteID: String,
        @Query("sessionID") sessionID: String,
        @Query("sessionDate") sessionDate: String
    ): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.LinkedAccountsInfo>>

    /**
     * The argument order is clientID then siteID, the reverse of getBillingInfo and
     * getSiteDetails; the answer is one LastAttendanceFeedbackInfo object.
     */
    @GET("api/lastAttendanceFeedback")
    fun getLastAttendanceFeedback(@Query("clientID") clientID: String, @Query("siteID") siteID: String): Call<NetworkResponse<com.solvilin.client.data.response.LastAttendanceFeedbackInfo>>

    // --- the body-scan services (GenericRepository, at R.string.genericBaseURL, Basic auth) ---
    @GET("evolt/records")
    fun getEvoltRecords(@Query("email") userEmail: String): Call<com.solvilin.client.data.response.EvoltScanInfo>

    /**
     * Like getEvoltRecords, the path has no api/ prefix and the answer is a bare model with no
     * NetworkResponse wrapper; called on the studio service, it would go to the studio address
     * instead, because the host comes only from the Retrofit base URL.
     */
    @GET("infinity/mhrData")
    fun getInfinityEvoltData(@Query("clientID") clientID: String): Call<com.solvilin.client.data.response.InfinityEvoltMHRDataInfo>

    /**
     * Back on the api/ prefix and the NetworkResponse wrapper, so this call belongs to the studio
     * address; its answer type, CheckInInfo, is shared with postQRCheckIn.
     */
    @POST("api/checkIn")
    fun postCheckIn(@Body request: CheckInRequest): Call<NetworkResponse<com.solvilin.client.data.response.CheckInInfo>>

    // --- packages: buy, detail, agreements, my packages, auto-renew, cancel, billing history ---
    @GET("api/buyPackages")
    fun getBuyPackages(@Query("clientID") clientID: String, @Query("siteID") siteID: String, @Query("sessionTypeID") sessionTypeID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.BuyPackagesInfo>>

    /**
     * Looks a package up by packageID, while getMyPackageDetail takes a packageSubscriptionID;
     * both parse into the same PackageDetailedInfo.
     */
    @GET("api/buyPackageDetail")
    fun getBuyPackageDetail(@Query("packageID") packageID: String, @Query("siteID") siteID: String, @Query("clientID") clientID: String): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.PackageDetailedInfo>>

    /**
     * The locations of one package come back as SiteInfo entries.
     */
    @GET("api/packageLocations")
    fun getPackageLocations(@Query("packageID") packageID: String, @Query("siteID") siteID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.SiteInfo>>

    /**
     * status is sent verbatim as a query string, and no enum or check on it exists on this side.
     */
    @GET("api/myPackages")
    fun getMyPackages(@Query("clientID") clientID: String, @Query("siteID") siteID: String, @Query("status") status: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.MyPackagesInfo>>

    @GET("api/myPackageDetail")
    fun getMyPackageDetail(@Query("packageSubscriptionID") packageSubscriptionID: String, @Query("siteID") siteID: String, @Query("clientID") clientID: String): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.PackageDetailedInfo>>

    /**
     * Answers with a MessageInfo, a different model from the CancelMembershipInfo of
     * cancelMembership below.
     */
    @POST("api/autoRenew")
    fun postAutoRenew(@Body request: AutoRenewRequest): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.MessageInfo>>

    @POST("api/cancelMembership")
    fun postCancelMembership(@Body request: CancelMembershipRequest): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.CancelMembershipInfo>>

    /**
     * Both agreement calls parse into PackageAgreementInfo: this one is keyed by
     * packageSubscriptionID, getClientPackageAgreement below by agreementID.
     */
    @GET("api/packageAgreement")
    fun getPackageAgreement(@Query("clientID") clientID: String, @Query("siteID") siteID: String, @Query("packageSubscriptionID") packageSubscriptionID: String): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.PackageAgreementInfo>>

    @GET("api/clientPackageAgreement")
    fun getClientPackageAgreement(@Query("clientID") clientID: String, @Query("siteID") siteID: String, @Query("agreementID") agreementID: String): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.PackageAgreementInfo>>

    /**
     * Every text part is a RequestBody the caller builds; signature is nullable, and Retrofit
     * leaves a null part out of the multipart body, so the request can go out without a signature
     * file.
     */
    @retrofit2.http.Multipart
    @POST("api/signPackageAgreement")
    fun postPackageAgreement(
        @retrofit2.http.Part("clientID") clientID: okhttp3.RequestBody,
        @retrofit2.http.Part("siteID") siteID: okhttp3.RequestBody,
        @retrofit2.http.Part("packageID") packageID: okhttp3.RequestBody,
        @retrofit2.http.Part("packageSubscriptionID") packageSubscriptionID: okhttp3.RequestBody,
        @retrofit2.http.Part signature: okhttp3.MultipartBody.Part?
    ): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.SignatureInfo>>

    /**
     * startDate and endDate are plain strings sent exactly as given, with no formatting on this
     * side; the same holds for getVisitHistory.
     */
    @GET("api/billingHistory")
    fun getBillingHistory(@Query("clientID") clientID: String, @Query("siteID") siteID: String, @Query("startDate") startDate: String, @Query("endDate") endDate: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.BillingHistoryInfo>>

    // --- Home's side jobs: stats, visit history, rating a session, check-in at the studio ---
    @GET("api/stats")
    fun getStats(@Query("clientID") clientID: String, @Query("siteID") siteID: String): Call<NetworkResponse<com.solvilin.client.data.response.StatsInfo>>

    @GET("api/visitHistory")
    fun getVisitHistory(
        @Query("clientID") clientID: String,
        @Query("siteID") siteID: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.VisitHistoryInfo>>

    /**
     * The questions depend only on siteID, not on the member or the session.
     */
    @GET("api/feedbackQuestions")
    fun getFeedbackQuestions(@Query("siteID") siteID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.GetFeedBackQuestionsResponse>>

    /**
     * The answers HashMap in SessionFeedbackRequest becomes a nested JSON object inside the body.
     */
    @POST("api/sessionFeedback")
    fun postSessionFeedback(@Body request: SessionFeedbackRequest): Call<NetworkResponse<Any>>

    /**
     * Gets the same CheckInInfo answer as postCheckIn; only the request body, QRCheckInRequest,
     * differs.
     */
    @POST("api/qrCheckIn")
    fun postQRCheckIn(@Body request: QRCheckInRequest): Call<NetworkResponse<com.solvilin.client.data.response.CheckInInfo>>

    // --- My bookings ---
    @GET("api/myBookings")
    fun getMyBookings(@Query("clientID") clientID: String, @Query("siteID") siteID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.MyBookingInfo>>

    // --- private sessions ---
    @GET("api/myPrivates")
    fun getMyPrivate(@Query("clientID") clientID: String, @Query("type") type: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.PrivateInfo>>

    /**
     * requestBooking is a String, not a Boolean, so the caller chooses its text form.
     */
    @GET("api/privateSessionTypes")
    fun getPrivateSessionTypeList(@Query("siteID") siteID: String, @Query("requestBooking") requestBooking: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.PrivateSessionTypeInfo>>

    /**
     * Instructors come back as PrivateInstructorsInfo entries, selected by templateID rather than
     * by a session ID.
     */
    @GET("api/privateInstructors")
    fun getPrivateInstructorsList(@Query("siteID") siteID: String, @Query("templateID") templateID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.PrivateInstructorsInfo>>

    /**
     * All four values are required; sessionDate picks the day for the chosen template and
     * instructor.
     */
    @GET("api/privateInstructorTimes")
    fun getPrivateInstructorTimesList(@Query("siteID") siteID: String, @Query("templateID") templateID: String, @Query("instructorID") instructorID: String, @Query("sessionDate") sessionDate: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.PrivateInstructorTimesInfo>>

    /**
     * Credits are matched by sessionTypeName, a name rather than an ID, together with the session
     * date.
     */
    @GET("api/privateValidCredits")
    fun getPrivateValidCredits(@Query("siteID") siteID: String, @Query("clientID") clientID: String, @Query("sessionTypeName") sessionTypeName: String, @Query("sessionDate") sessionDate: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.ValidCredit>>

    /**
     * The private-session policies reuse the SessionDetailPolicy model as array entries.
     */
    @GET("api/privatePolicies")
    fun getPrivatePolicies(@Query("siteID") siteID: String, @Query("clientID") clientID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.SessionDetailPolicy>>
}
