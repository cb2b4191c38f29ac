package com.solvilin.client.data.response

import java.io.Serializable

/**
 * A period in which a package is suspended (on hold); dates are yyyy-MM-dd.
 */
data class SuspensionPeriodData(
    val startDate: String = "",
    val endDate: String = ""
) : Serializable
