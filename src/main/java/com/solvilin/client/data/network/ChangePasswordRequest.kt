package com.solvilin.client.data.network

/**
 * Changes the logged in client's password; the server checks oldPassword against the current one.
 */
data class ChangePasswordRequest(
    var clientID: String,
    var oldPassword: String,
    var newPassword: String,
    var confirmPassword: String
)
