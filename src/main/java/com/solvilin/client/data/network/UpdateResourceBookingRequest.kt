package com.solvilin.client.data.network

/**
 * Moves the client's booking to another spot of the session's room.
 */
data class UpdateResourceBookingRequest(
    var clientID: String,
    var bookingID: String,
    var spotID: String,
    var roomID: String
)
