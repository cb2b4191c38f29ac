/*
 * Holds a site, client and buddy ID together as one mutable data class.
 */
package com.solvilin.client.data.network

data class LinkedAccountBuddyRequest(
    var siteID: String,
    var clientID: String,
    var buddyID: String
)
