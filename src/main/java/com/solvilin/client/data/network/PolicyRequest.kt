package com.solvilin.client.data.network

/**
 * Accepts policies for the client at the site; policyIDs is a comma-separated list ("a, b").
 */
data class PolicyRequest(
    var clientID: String,
    var siteID: String,
    var policyIDs: String
)
