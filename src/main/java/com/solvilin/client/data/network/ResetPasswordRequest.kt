package com.solvilin.client.data.network

/**
 * Asks for a password reset email for the given address.
 */
data class ResetPasswordRequest(
    var email: String
)
