package com.solvilin.client.data.network

/**
 * A filled contactless check-in form: the answers keyed by fieldID, and the policies agreed to as a
 * comma-separated list of ids ("a, b").
 */
data class ContactLessCheckInRequest(
    var clientID: String,
    var siteID: String,
    var fields: HashMap<String, String>,
    var policyIDs: String
)
