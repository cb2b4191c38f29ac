package com.solvilin.client.data.network

/**
 * Credits the referrer of a client who has just signed up at the site.
 */
data class AddReferralRequest(
    var clientID: String,
    var siteID: String,
    var referrerID: String
)
