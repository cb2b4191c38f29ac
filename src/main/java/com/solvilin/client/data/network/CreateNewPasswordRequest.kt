package com.solvilin.client.data.network

/**
 * Sets a new password for the client; oldPassword is empty after a reset.
 */
data class CreateNewPasswordRequest(
    var clientID: String,
    var oldPassword: String,
    var newPassword: String,
    var confirmPassword: String
)
