package com.solvilin.client.data.network

/**
 * Confirms a place offered from the waitlist, paid with the package's credits (empty: none), on the
 * spot picked (empty: none).
 */
data class ConfirmWaitlistRequest(
    var clientID: String,
    var waitlistID: String,
    var packageSubscriptionID: String = "",
    var spotID: String = "",
    var spotName: String = "",
    var buddyID: String = ""
)
