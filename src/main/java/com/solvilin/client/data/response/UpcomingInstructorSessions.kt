package com.solvilin.client.data.response

import java.io.Serializable

/**
 * One upcoming session an instructor teaches, as the instructor profile lists it. The digital*
 * fields are not sent by the server: the profile view model fills them with the date and times in
 * the device's timezone (or copies the session's own ones).
 */
data class UpcomingInstructorSessions(
    val sessionID: String = "",
    val sessionName: String = "",
    val sessionDate: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val timezone: String = "",
    val siteID: String = "",
    val siteName: String = "",
    val roomName: String = "",
    val sessionLocationType: String = "",
    val sessionStatus: String = "",
    val bookingStatus: String = "",
    val remaining: Int = 0,
    val waitlistNumber: Int = 0,
    val spotID: Int = 0,
    val spotName: String = "",
    val paymentPending: Boolean = false,
    val digitalLocation: Boolean = false,
    var digitalSessionDate: String = "",
    var digitalStartTime: String = "",
    var digitalEndTime: String = "",
    var digitalTimeZone: String = ""
) : Serializable
