package com.solvilin.client.data.response

import java.io.Serializable

/**
 * Define the Fields and data types for an instructor who gives a private session type
 */
data class PrivateInstructorsInfo(
    val instructorID: String,
    val instructorName: String,
    val instructorProfile: String,
    val isSelected: Boolean
) : Serializable
