package com.solvilin.client.data.response

import java.io.Serializable

/**
 * The member's last attended session still waiting for their rating (GET api/lastAttendance).
 * isLoading is not part of the answer: Home adds a placeholder with isLoading true until it arrives.
 */
data class LastAttendanceFeedbackInfo(
    val sessionID: String = "",
    val siteID: String = "",
    val sessionName: String = "",
    val sessionDate: String = "",
    val startTime: String = "",
    val digitalSessionDate: String = "",
    val digitalStartTime: String = "",
    val digitalTimeZone: String = "",
    val instructorName: String = "",
    val siteName: String = "",
    val roomName: String = "",
    val digitalLocation: Boolean = false,
    val bookingStatus: String = "",
    val bookingID: String = "",
    val duration: String = "",
    val feedbackPending: Boolean = false,
    val sessionFeedback: String = "",
    val instructorID: String = "",
    val roomID: String = "",
    var isLoading: Boolean = false
) : Serializable
