package com.solvilin.client.data.response

import java.io.Serializable

/**
 * Define the Fields and data types for one of the member's booked private sessions
 */
data class PrivateInfo(
    val sessionID: String,
    val siteID: String,
    val sessionName: String,
    val sessionDate: String,
    val sessionTimeText: String,
    val instructorName: String?,
    val roomName: String?
) : Serializable
