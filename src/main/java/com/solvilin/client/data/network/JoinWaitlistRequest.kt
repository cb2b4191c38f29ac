package com.solvilin.client.data.network

/**
 * Puts the client (or the buddy named by buddyID, booked by the client) on a session's waitlist;
 * packageSubscriptionID pays with that package's credits, paymentMode "reJoin" with bookingID
 * rejoins after a late cancel.
 */
data class JoinWaitlistRequest(
    var clientID: String,
    var siteID: String,
    var sessionID: String,
    var sessionDate: String,
    var packageSubscriptionID: String = "",
    var paymentMode: String = "",
    var couponCode: String = "",
    var bookingID: String = "",
    var buddyID: String = ""
)
