package com.solvilin.client.data.response

import java.io.Serializable

/**
 * A policy the member has to agree to: its id (sent back when agreed) and its name.
 */
data class Policies(
    val policyID: String = "",
    val policyName: String = ""
) : Serializable
