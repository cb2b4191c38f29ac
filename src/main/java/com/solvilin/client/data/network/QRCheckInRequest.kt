package com.solvilin.client.data.network

/**
 * A check-in at the studio by its code (the code the member scans there): checkInType is
 * CheckInType's value, the session starting soon or a visit without a booking.
 */
data class QRCheckInRequest(
    var siteID: String,
    var clientID: String,
    var code: String,
    var checkInType: String
)
