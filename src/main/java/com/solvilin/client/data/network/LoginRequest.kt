package com.solvilin.client.data.network

/**
 * The log in post: the member's email and password.
 */
data class LoginRequest(
    var email: String,
    var password: String
)
