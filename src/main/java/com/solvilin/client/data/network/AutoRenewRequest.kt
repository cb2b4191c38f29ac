package com.solvilin.client.data.network

/**
 * Switches auto-renew of the client's package subscription on or off.
 */
data class AutoRenewRequest(
    var clientID: String,
    var packageSubscriptionID: String,
    var packageID: String,
    var siteID: String,
    var autoRenew: Boolean
)
