/*
 * Session status strings; only Open, Waitlist and Full get a status text in SessionsAdapter.
 */
package com.solvilin.client.view.adapters

/**
 * A session's own status as the studio names it (sessionStatus).
 */
enum class SessionStatus(val value: String) {
    Open("open"),
    Waitlist("waitlist"),
    Full("full"),
    Closed("closed"),
    Cancelled("cancelled"),
    Complete("complete")
}
