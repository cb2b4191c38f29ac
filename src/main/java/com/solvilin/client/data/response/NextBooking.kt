package com.solvilin.client.data.response

import java.io.Serializable

/**
 * The member's next booking, as Home shows it. Dates are yyyy-MM-dd, times HH:mm (the digital*
 * values in the member's own time zone); spotID is 0 when no spot is taken.
 */
data class NextBooking(
    val bookingID: String = "",
    val bookingStatus: String = "",
    val sessionID: String = "",
    val sessionName: String = "",
    val sessionDate: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val duration: String = "",
    val digitalSessionDate: String = "",
    val digitalStartTime: String = "",
    val digitalTimeZone: String = "",
    val timezone: String = "",
    val instructorName: String = "",
    val siteID: String = "",
    val siteName: String = "",
    val roomName: String = "",
    val sessionLocationType: String = "",
    val digitalLocation: Boolean = false,
    val zoomJoinURL: String = "",
    val checkinStatus: Boolean = false,
    val paymentPending: Boolean = false,
    val spotID: Int = 0,
    val spotName: String = "",
    val waitlistNumber: Int = 0
) : Serializable
