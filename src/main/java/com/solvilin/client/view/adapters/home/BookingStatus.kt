/*
 * Pairs each status with the exact string the API sends, so comparisons against bookingStatus must
 * use value rather than the enum's name.
 */
package com.solvilin.client.view.adapters.home

/**
 * A booking's status as the studio API names it (NextBooking.bookingStatus).
 */
enum class BookingStatus(val value: String) {
    Booked("booked"),
    Invite("invite"),
    WaitList("waitlist"),
    AwaitingConfirmation("awaitingConfirmation"),
    WaitListConfirmation("waitlistConfirmation"),
    CheckedIn("checkedIn"),
    Cancelled("cancelled"),
    LateCancel("lateCancel")
}
