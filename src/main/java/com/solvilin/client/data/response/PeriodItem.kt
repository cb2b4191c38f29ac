package com.solvilin.client.data.response

/**
 * One choice of the history screens' period bar, by its label ("Last 90 days", a chosen range).
 */
data class PeriodItem(
    val name: String
)
