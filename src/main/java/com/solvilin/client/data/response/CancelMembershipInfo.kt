package com.solvilin.client.data.response

/**
 * A cancelled membership: its name and the last day it can be used.
 */
data class CancelMembershipInfo(
    val packageName: String,
    val cancellationDate: String
)
