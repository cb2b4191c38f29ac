package com.solvilin.client.data.network

/**
 * Leaves a session's waitlist (the client's place, or the buddy's when buddyID is set).
 */
data class DeclineWaitlistRequest(
    var clientID: String,
    var waitlistID: String,
    var buddyID: String = ""
)
