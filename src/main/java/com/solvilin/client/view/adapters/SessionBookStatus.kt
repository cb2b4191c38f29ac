/*
 * Booking status strings that the adapters compare verbatim against bookingStatus.
 */
package com.solvilin.client.view.adapters

/**
 * The member's booking status of a session as the studio names it (bookingStatus; empty when not
 * booked).
 */
enum class SessionBookStatus(val value: String) {
    Booked("booked"),
    Invite("invite"),
    WaitList("waitlist"),
    AwaitingConfirmation("awaitingConfirmation"),
    WaitListConfirmation("waitlistConfirmation"),
    CheckedIn("checkedIn"),
    /**
     * Cancelled, InEligible and LateCancel get no status text of their own in the adapters, yet
     * they still colour a row orange.
     */
    Cancelled("cancelled"),
    InEligible("ineligible"),
    LateCancel("lateCancel")
}
