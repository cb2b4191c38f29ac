package com.solvilin.client.data.network

/**
 * Cancels the client's membership (a package subscription) at the site.
 */
data class CancelMembershipRequest(
    var clientID: String,
    var packageSubscriptionID: String,
    var siteID: String
)
