/*
 * Mutable data holder of six strings carrying site, client, buddy and session values.
 */
package com.solvilin.client.data.network

data class AcceptBuddyRequest(
    var siteID: String,
    var clientID: String,
    var buddyID: String,
    var buddySiteID: String,
    var sessionID: String,
    var sessionDate: String
)
