package com.solvilin.client.data.response

import java.io.Serializable

/**
 * The answer to a check-in: the server's message and the booking's new status.
 */
data class CheckInInfo(
    val message: String = "",
    val bookingID: String = "",
    val bookingStatus: String = ""
) : Serializable
