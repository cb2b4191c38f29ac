package com.solvilin.client.data.response

import java.io.Serializable

/**
 * The member's attended sessions in one month (monthLabel: "Jan", "Feb", ...).
 */
data class LastTwelvemonths(
    val monthLabel: String = "",
    val totalSessions: Int = 0
) : Serializable
