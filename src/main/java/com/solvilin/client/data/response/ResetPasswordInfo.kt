package com.solvilin.client.data.response

/**
 * The answer to a password reset request: the email the reset link went to and the text to show.
 */
data class ResetPasswordInfo(
    val email: String?,
    val message: String?
)
