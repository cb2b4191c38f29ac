package com.solvilin.client.data.network

/**
 * Checks the member in to one of their bookings (a live session they join, or the session they
 * check in to at the studio).
 */
data class CheckInRequest(
    var siteID: String,
    var clientID: String,
    var bookingID: String
)
