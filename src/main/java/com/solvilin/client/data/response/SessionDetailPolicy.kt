package com.solvilin.client.data.response

import java.io.Serializable

/**
 * A policy the member agrees to before booking a session: its id (sent back when agreed) and name.
 */
data class SessionDetailPolicy(
    val policyID: String = "",
    val policyName: String = ""
) : Serializable
