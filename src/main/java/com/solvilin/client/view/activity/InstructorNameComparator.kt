/*
 * Orders instructors by instructorName in natural order; compareValues puts a null name before
 * non-null ones.
 */
package com.solvilin.client.view.activity

import com.solvilin.client.data.response.InstructorInfo

class InstructorNameComparator : Comparator<InstructorInfo> {

    override fun compare(first: InstructorInfo, second: InstructorInfo): Int {

        return compareValues(first.instructorName, second.instructorName)
    }
}
