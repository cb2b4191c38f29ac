package com.solvilin.client.data.response

import java.io.Serializable

/**
 * An instructor's profile: bio (about, hobbies), Instagram handle ("@name"), picture, whether
 * the member follows them (favourite) and the sessions they teach next.
 */
data class InstructorProfileInfo(
    val instructorID: String = "",
    val name: String = "",
    val about: String = "",
    val hobbies: String = "",
    val instagram: String = "",
    val profileImage: String = "",
    val favourite: Boolean = false,
    var upcomingSession: ArrayList<UpcomingInstructorSessions> = arrayListOf()
) : Serializable
