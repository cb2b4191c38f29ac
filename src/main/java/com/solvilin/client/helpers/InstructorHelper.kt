package com.solvilin.client.helpers

import com.solvilin.client.data.response.SessionDetailInstructor

/**
 * Builds what the instructors sheet shows.
 */
object InstructorHelper {

    /** The instructors to list, in order, leaving out entries without a name. */
    fun getBody(instructors: ArrayList<SessionDetailInstructor>): ArrayList<SessionDetailInstructor> =
        ArrayList(instructors.filter { it.instructorName.isNotBlank() })
}
