package com.solvilin.client.data.network

/**
 * Cancels the client's booking (or the buddy's, when buddyID is set).
 */
data class CancelBookingRequest(
    var clientID: String,
    var bookingID: String,
    var buddyID: String = ""
)
