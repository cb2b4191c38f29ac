package com.solvilin.client.data.response

import java.io.Serializable

/**
 * Define the Fields and data types for a private session type a member can request
 */
data class PrivateSessionTypeInfo(
    val templateID: String,
    val sessionTypeID: String,
    val sessionTypeName: String,
    val sessionName: String,
    val sessionDescription: String,
    val siteName: String,
    val roomName: String,
    val duration: String,
    val casualRate: Double,
    val creditsRequired: Int,
    val paymentRequired: Boolean
) : Serializable
