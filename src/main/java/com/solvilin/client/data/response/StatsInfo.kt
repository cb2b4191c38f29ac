package com.solvilin.client.data.response

import java.io.Serializable

/**
 * The member's attendance at their site: lifetime, the last 30 days, the weekly streak, and each
 * of the last twelve months (oldest first).
 */
data class StatsInfo(
    val statsLifetime: Int = 0,
    val statsLast30: Int = 0,
    val statsWeekly: Int = 0,
    val lastTwelvemonths: ArrayList<LastTwelvemonths> = ArrayList()
) : Serializable
