package com.solvilin.client.data.response

/**
 * One of the member's coming bookings as the My bookings tab lists it: the session (dates
 * yyyy-MM-dd, times HH:mm:ss in the site's time zone; the digital* values in the member's own),
 * the booking's status (SessionBookStatus values) and, for a place booked for a buddy, the buddy
 * (buddyID empty for the member's own booking).
 */
data class MyBookingInfo(
    val bookingID: String = "",
    val bookingStatus: String = "",
    val sessionID: String = "",
    val sessionName: String = "",
    val sessionDate: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val timezone: String = "",
    val digitalSessionDate: String = "",
    val digitalSessionTime: String = "",
    val instructorName: String = "",
    val siteID: String = "",
    val siteName: String = "",
    val roomName: String = "",
    val spotName: String = "",
    val waitlistNumber: Int = 0,
    val buddyID: String = "",
    val buddyName: String = ""
)
