package com.solvilin.client.data.response

import java.io.Serializable

/**
 * One date of a session's series (the same class on other days), offered for booking several
 * dates at once; digitalSessionDate is the date in the device's timezone for digital locations.
 */
data class SessionSeriesInfo(
    val sessionID: String = "",
    val sessionDate: String = "",
    val startTime: String = "",
    val endTime: String = "",
    var digitalSessionDate: String = ""
) : Serializable
