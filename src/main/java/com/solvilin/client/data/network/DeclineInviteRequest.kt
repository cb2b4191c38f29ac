package com.solvilin.client.data.network

/**
 * Declines the invite to a session on the given date.
 */
data class DeclineInviteRequest(
    var clientID: String,
    var sessionID: String,
    var sessionDate: String,
    var buddyID: String = ""
)
