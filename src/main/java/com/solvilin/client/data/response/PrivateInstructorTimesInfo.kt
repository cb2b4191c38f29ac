package com.solvilin.client.data.response

import java.io.Serializable

/**
 * Define the Fields and data types for one free start time of a private session
 */
data class PrivateInstructorTimesInfo(
    val sessionTime: String
) : Serializable
