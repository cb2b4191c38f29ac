package com.solvilin.client.data.network

/**
 * Ends the client's session on the server.
 */
data class LogOutRequest(
    var clientID: String
)
