package com.solvilin.client.data.response

import java.io.Serializable

/**
 * The run of a continuous session: first and last date (yyyy-MM-dd; the end may be "Unending")
 * and its days.
 */
data class ContinuousSchedule(
    val digitalStartDate: String = "",
    val digitalEndDate: String = "",
    val scheduleDetail: ArrayList<ScheduleDetail> = ArrayList()
) : Serializable
