/*
 * Sorts a day's sessions by their digitalStartTime strings, so HH:mm:ss orders them by time, and
 * sessionName only breaks ties.
 */
package com.solvilin.client.view.fragment

import com.solvilin.client.data.response.SessionInfo

/**
 * Orders the workshops of one day by their start time (HH:mm:ss), then by name.
 */
class WorkshopsFragmentComparator : Comparator<SessionInfo> {
    override fun compare(first: SessionInfo, second: SessionInfo): Int =
        compareValuesBy(first, second, { it.digitalStartTime }, { it.sessionName })
}
