package com.solvilin.client.data.response

import java.io.Serializable

/**
 * One day of a continuous session: date yyyy-MM-dd, times HH:mm:ss in the member's time zone.
 */
data class ScheduleDetail(
    val digitalSessionDate: String = "",
    val digitalStartTime: String = "",
    val digitalEndTime: String = ""
) : Serializable
