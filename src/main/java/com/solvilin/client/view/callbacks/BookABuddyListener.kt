/*
 * Carries the buddy sheet's two confirm actions back to its host.
 */
package com.solvilin.client.view.callbacks

import com.solvilin.client.data.response.LinkedAccountsInfo

/**
 * Told by the buddy sheet what the member chose: accepting a buddy's invite to a session, or
 * unlinking a buddy account.
 */
interface BookABuddyListener {
    /**
     * All four values come from the invite and arrive as empty strings when the invite lacked
     * them.
     */
    fun acceptButtonClick(buddySiteID: String, buddyID: String, sessionID: String, sessionDate: String)
    fun cancelBuddyClick(buddyDetails: LinkedAccountsInfo)
}
