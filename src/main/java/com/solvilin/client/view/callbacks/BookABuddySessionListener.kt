/*
 * Routes the booking decision for a picked buddy from the session sheet to the session screen.
 */
package com.solvilin.client.view.callbacks

import com.solvilin.client.data.response.LinkedAccountsInfo
import com.solvilin.client.data.response.ValidCredit

/**
 * Told by the book-a-buddy sheet of session detail what to do for the buddy picked: show the
 * buddy's packages, book with one of them (or free, checkoutType "freeSession"), or put the buddy
 * on the waitlist.
 */
interface BookABuddySessionListener {
    fun showBuddyCredits(packages: ArrayList<ValidCredit>, buddyInfo: LinkedAccountsInfo)
    /**
     * packageObj is null for a free session; otherwise it is the single fitting package to spend.
     */
    fun payWithBuddyCredits(packageObj: ValidCredit?, buddyInfo: LinkedAccountsInfo, checkoutType: String)
    fun joinWaitListForBuddy(buddyId: String)
}
