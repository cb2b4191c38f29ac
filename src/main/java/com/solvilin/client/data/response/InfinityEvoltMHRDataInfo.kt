package com.solvilin.client.data.response

import java.io.Serializable

/**
 * The member's latest Infinity scan (the Infinity service's answer): body composition and the
 * maximum heart rate (MHR) it estimates. isLoading is not part of the answer: an
 * InfinityEvoltMHRDataInfo() is the Home banner's placeholder until the scan arrives.
 */
data class InfinityEvoltMHRDataInfo(
    val scanDate: String = "",
    val weight: Double = 0.0,
    val bodyFatPercentage: Double = 0.0,
    val maxHeartRate: Int = 0,
    val restingHeartRate: Int = 0,
    val reportUrl: String = "",
    @Transient var isLoading: Boolean = true
) : Serializable
