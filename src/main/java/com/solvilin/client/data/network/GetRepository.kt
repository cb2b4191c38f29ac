/*
 * Forwards each read to the RestApiService method of the same name, with the arguments unchanged
 * and in the same order, and returns its result. Except for getHome, calling a method sends
 * nothing: it returns a Retrofit Call that the caller must execute or enqueue. A Call runs only
 * once, so a repeat needs clone(). getHome is a suspend function that returns the finished
 * Response, so it must run in a coroutine. The service is the only state, and results come as
 * NetworkResponse or NetworkResponseArray depending on the endpoint.
 */
package com.solvilin.client.data.network

import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import retrofit2.Call

/**
 * The studio API's reads.
 */
class GetRepository(private val apiService: RestApiService) {

    // --- digital content ---
    fun getContentList(clientID: String): Call<NetworkResponse<com.solvilin.client.data.response.ContentListInfo>> =
        apiService.getContentList(clientID)

    /**
     * Takes clientID before contentID. Both are Strings, so a swapped pair still compiles and is
     * sent as given.
     */
    fun getContentStatus(clientID: String, contentID: String): Call<NetworkResponse<com.solvilin.client.data.response.ContentStatusInfo>> =
        apiService.getContentStatus(clientID, contentID)

    // --- contactless check-in ---
    fun getContactLessCheckInForm(siteID: String, clientID: String): Call<NetworkResponse<com.solvilin.client.data.response.ContactLessCheckInFormInfo>> =
        apiService.getContactLessCheckInForm(siteID, clientID)

    // --- explore ---
    fun getSessions(siteID: String, clientID: String, sessionType: String, date: String?): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.SessionInfo>> =
        apiService.getSessions(siteID, clientID, sessionType, date)

    /**
     * Needs only siteID and answers in the NetworkResponseArray wrapper rather than
     * NetworkResponse.
     */
    fun getInstructors(siteID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.InstructorInfo>> =
        apiService.getInstructors(siteID)

    /**
     * clientID comes first here, while getSessions above starts with siteID. Every id is a String,
     * so a swapped pair still compiles.
     */
    fun getInstructorProfile(clientID: String, siteID: String, instructorID: String): Call<NetworkResponse<com.solvilin.client.data.response.InstructorProfileInfo>> =
        apiService.getInstructorProfile(clientID, siteID, instructorID)

    /**
     * Takes no site or client id; the five Strings go out in this order, with timezone last.
     */
    fun getSessionSeries(sessionID: String, sessionDate: String, startTime: String, sessionLocationType: String, timezone: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.SessionSeriesInfo>> =
        apiService.getSessionSeries(sessionID, sessionDate, startTime, sessionLocationType, timezone)

    /**
     * buddyID has no default here, unlike in the request classes, so every caller must pass one.
     */
    fun getSessionDetail(sessionID: String, sessionDate: String, siteID: String, clientID: String, buddyID: String): Call<NetworkResponse<com.solvilin.client.data.response.SessionDetailInfo>> =
        apiService.getSessionDetail(sessionID, sessionDate, siteID, clientID, buddyID)

    // --- more ---
    fun getFaq(siteID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.FaqInfo>> = apiService.getFaq(siteID)

    /**
     * Takes siteID then clientID, the order shared by the site-level reads in this section.
     */
    fun getBillingInfo(siteID: String, clientID: String): Call<NetworkResponse<com.solvilin.client.data.response.BillingInfo>> =
        apiService.getBillingInfo(siteID, clientID)

    fun getPoliciesAndAgreements(siteID: String, clientID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.PolicyAgreementTypeInfo>> =
        apiService.getPoliciesAndAgreements(siteID, clientID)

    /**
     * Reads one policy by policyID; getPoliciesAndAgreements above returns the whole array of
     * types.
     */
    fun getPolicyDetails(siteID: String, policyID: String): Call<NetworkResponse<com.solvilin.client.data.response.PolicyDetailsInfo>> =
        apiService.getPolicyDetails(siteID, policyID)

    /**
     * This is the only read with nullable types: the NetworkResponse and its SettingsInfo may both
     * be null, so callers must check both.
     */
    fun getSettings(): Call<NetworkResponse<SettingsInfo?>?> = apiService.getSettings()

    fun getSiteDetails(siteID: String, clientID: String): Call<NetworkResponse<SiteDetailsInfo>> =
        apiService.getSiteDetails(siteID, clientID)

    // --- landing ---
    fun getAllSites(): Call<NetworkResponse<com.solvilin.client.data.response.SitesListResponse>> =
        apiService.getAllSites()

    // --- account ---
    fun getSignUpFields(siteID: String): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.SignUpDataInfo>> =
        apiService.getSignUpFields(siteID)

    /**
     * screenType is not checked here; any String is sent as given.
     */
    fun getProperties(siteID: String, clientID: String, screenType: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.PropertiesValue>> =
        apiService.getProperties(siteID, clientID, screenType)

    // --- address screen ---
    fun getCountries(): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.CountryInfo>> =
        apiService.getCountries()

    /**
     * This is the only address read that takes an argument; countryID is sent as given.
     */
    fun getStates(countryID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.StateInfo>> =
        apiService.getStates(countryID)

    // --- payment ---
    fun getPaymentInfo(
        siteID: String, clientID: String, checkoutID: String, paymentType: String, applyAccountCredits: String,
        couponCode: String, instructorID: String, sessionTime: String, sessionDate: String, amount: Double
    ): Call<NetworkResponse<com.solvilin.client.data.response.PaymentInfo>> = apiService.getPaymentInfo(
        siteID, clientID, checkoutID, paymentType, applyAccountCredits, couponCode, instructorID, sessionTime, sessionDate, amount
    )

    /**
     * Returns one GiftCardTypeInfo in a NetworkResponse, not an array, keyed by siteID alone.
     */
    fun getGiftCards(siteID: String): Call<NetworkResponse<com.solvilin.client.data.response.GiftCardTypeInfo>> = apiService.getGiftCards(siteID)

    /**
     * Takes siteID before clientID, while getHome and the reads right after it take clientID
     * first.
     */
    fun getReferral(siteID: String, clientID: String): Call<NetworkResponse<com.solvilin.client.data.response.ReferralInfo>> =
        apiService.getReferral(siteID, clientID)

    // --- home ---
    suspend fun getHome(clientID: String, siteID: String): retrofit2.Response<NetworkResponse<com.solvilin.client.data.response.HomeInfo>> =
        apiService.getHome(clientID, siteID)

    /**
     * Takes clientID, siteID, sessionID and sessionDate, in that order; the result is an array of
     * LinkedAccountsInfo.
     */
    fun getSessionBuddies(clientID: String, siteID: String, sessionID: String, sessionDate: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.LinkedAccountsInfo>> =
        apiService.getSessionBuddies(clientID, siteID, sessionID, sessionDate)

    fun getLastAttendanceFeedback(clientID: String, siteID: String): Call<NetworkResponse<com.solvilin.client.data.response.LastAttendanceFeedbackInfo>> =
        apiService.getLastAttendanceFeedback(clientID, siteID)

    // --- packages ---
    fun getBuyPackages(clientID: String, siteID: String, sessionTypeID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.BuyPackagesInfo>> =
        apiService.getBuyPackages(clientID, siteID, sessionTypeID)

    /**
     * Takes packageID, siteID and clientID. getMyPackageDetail below uses the same order with a
     * packageSubscriptionID and returns the same PackageDetailedInfo.
     */
    fun getBuyPackageDetail(packageID: String, siteID: String, clientID: String): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.PackageDetailedInfo>> =
        apiService.getBuyPackageDetail(packageID, siteID, clientID)

    /**
     * Takes no clientID and returns an array of SiteInfo.
     */
    fun getPackageLocations(packageID: String, siteID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.SiteInfo>> =
        apiService.getPackageLocations(packageID, siteID)

    /**
     * status is sent as given; this class does not check its value.
     */
    fun getMyPackages(clientID: String, siteID: String, status: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.MyPackagesInfo>> =
        apiService.getMyPackages(clientID, siteID, status)

    fun getMyPackageDetail(packageSubscriptionID: String, siteID: String, clientID: String): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.PackageDetailedInfo>> =
        apiService.getMyPackageDetail(packageSubscriptionID, siteID, clientID)

    /**
     * Looks an agreement up by packageSubscriptionID. getClientPackageAgreement below takes an
     * agreementID instead, and both return PackageAgreementInfo.
     */
    fun getPackageAgreement(clientID: String, siteID: String, packageSubscriptionID: String): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.PackageAgreementInfo>> =
        apiService.getPackageAgreement(clientID, siteID, packageSubscriptionID)

    fun getClientPackageAgreement(clientID: String, siteID: String, agreementID: String): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.PackageAgreementInfo>> =
        apiService.getClientPackageAgreement(clientID, siteID, agreementID)

    /**
     * The dates are Strings sent as given, with no format check here. getVisitHistory takes the
     * same four arguments in the same order.
     */
    fun getBillingHistory(clientID: String, siteID: String, startDate: String, endDate: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.BillingHistoryInfo>> =
        apiService.getBillingHistory(clientID, siteID, startDate, endDate)

    /**
     * Takes clientID then siteID, with no date range, unlike the two history reads on either side
     * of it.
     */
    fun getStats(clientID: String, siteID: String): Call<NetworkResponse<com.solvilin.client.data.response.StatsInfo>> =
        apiService.getStats(clientID, siteID)

    fun getVisitHistory(clientID: String, siteID: String, startDate: String, endDate: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.VisitHistoryInfo>> =
        apiService.getVisitHistory(clientID, siteID, startDate, endDate)

    /**
     * Needs only siteID and returns an array of GetFeedBackQuestionsResponse.
     */
    fun getFeedbackQuestions(siteID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.GetFeedBackQuestionsResponse>> =
        apiService.getFeedbackQuestions(siteID)

    // --- private sessions ---
    fun getMyPrivate(clientID: String, type: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.PrivateInfo>> =
        apiService.getMyPrivate(clientID, type)

    /**
     * requestBooking is a String, not a Boolean, and is sent as given.
     */
    fun getPrivateSessionTypeList(siteID: String, requestBooking: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.PrivateSessionTypeInfo>> =
        apiService.getPrivateSessionTypeList(siteID, requestBooking)

    /**
     * getPrivateInstructorTimesList below takes this same siteID and templateID, plus instructorID
     * and sessionDate.
     */
    fun getPrivateInstructorsList(siteID: String, templateID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.PrivateInstructorsInfo>> =
        apiService.getPrivateInstructorsList(siteID, templateID)

    fun getPrivateInstructorTimesList(siteID: String, templateID: String, instructorID: String, sessionDate: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.PrivateInstructorTimesInfo>> =
        apiService.getPrivateInstructorTimesList(siteID, templateID, instructorID, sessionDate)

    /**
     * Takes the session type's name rather than an id; all four Strings go out in this order.
     */
    fun getPrivateValidCredits(siteID: String, clientID: String, sessionTypeName: String, sessionDate: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.ValidCredit>> =
        apiService.getPrivateValidCredits(siteID, clientID, sessionTypeName, sessionDate)

    /**
     * Takes clientID then siteID; getMyPrivate above takes no siteID but takes a type.
     */
    fun getMyBookings(clientID: String, siteID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.MyBookingInfo>> =
        apiService.getMyBookings(clientID, siteID)

    /**
     * Takes siteID then clientID, the reverse of getMyBookings just above.
     */
    fun getPrivatePolicies(siteID: String, clientID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.SessionDetailPolicy>> =
        apiService.getPrivatePolicies(siteID, clientID)
}
