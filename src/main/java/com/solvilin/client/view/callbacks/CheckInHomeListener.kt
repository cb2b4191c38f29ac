/*
 * Passes the joined booking's id from Home to the screen that checks it in.
 */
package com.solvilin.client.view.callbacks

/**
 * Told by Home's next-booking block when the member joins their live session, so that booking is
 * checked in.
 */
interface CheckInHomeListener {
    fun postCheckIn(bookingId: String)
}
