package com.solvilin.client.data.response

import java.io.Serializable

/**
 * An instructor of the site, as the class filters list them; filterSelected marks the ones picked
 * on the filter screen.
 */
data class InstructorInfo(
    val instructorID: String = "",
    val instructorName: String = "",
    val firstName: String = "",
    val instructorProfile: String = "",
    var filterSelected: Boolean = false
) : Serializable
