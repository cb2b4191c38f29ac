package com.solvilin.client.data.response

import java.io.Serializable

/**
 * The member that a login returns: who they are, their token and site, and what they still have
 * to do (pending policies, a forced password reset, custom properties).
 */
data class UserInfo(
    val clientID: String? = null,
    val mosoID: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val recentSiteID: String? = null,
    val siteCount: Int = 0,
    val profileImage: String? = null,
    val accessToken: String? = null,
    val helpEnabled: Boolean = false,
    val passwordReset: Boolean = false,
    val pendingProperties: Boolean = false,
    val pendingPolicies: ArrayList<Policies>? = null
) : Serializable
