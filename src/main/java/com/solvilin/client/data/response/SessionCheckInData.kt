package com.solvilin.client.data.response

import java.io.Serializable

/**
 * What the slide-to-check-in screen shows and checks in: one booked session.
 */
data class SessionCheckInData(
    val sessionName: String,
    val instructorName: String,
    val bookingID: String,
    val siteName: String,
    val roomName: String,
    val startTime: String,
    val digitalStartTime: String,
    val duration: String
) : Serializable
