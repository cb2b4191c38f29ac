/*
 * A match needs the server string lowercased first: "waitListConfirmation" becomes
 * "waitlistconfirmation", which equals WaitListConfirmation.value.
 */
package com.solvilin.client.view.activity

/**
 * The member's booking status of a session, lowercased: session detail compares the studio's
 * status (e.g. "lateCancel") after lowercase().
 */
enum class BookingStatus(val value: String) {
    Booked("booked"),
    WaitList("waitlist"),
    WaitListConfirmation("waitlistconfirmation"),
    AwaitingConfirmation("awaitingconfirmation"),
    CheckedIn("checkedin"),
    Invite("invite"),
    LateCancel("latecancel")
}
