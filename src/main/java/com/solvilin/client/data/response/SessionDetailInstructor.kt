package com.solvilin.client.data.response

import java.io.Serializable

/**
 * An instructor of a session as session detail shows it: name and photo URL; the list is passed
 * on to the instructor screens as Serializable.
 */
data class SessionDetailInstructor(
    val instructorID: String = "",
    val instructorName: String = "",
    val instructorProfile: String = ""
) : Serializable
