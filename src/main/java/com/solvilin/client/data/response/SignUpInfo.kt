package com.solvilin.client.data.response

/**
 * The account made by a sign-up: the new client and the session token, kept in preferences as
 * after a log in.
 */
data class SignUpInfo(
    val clientID: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val recentSiteID: String?,
    val profileImage: String?,
    val pendingProperties: Boolean,
    val accessToken: String?
)
