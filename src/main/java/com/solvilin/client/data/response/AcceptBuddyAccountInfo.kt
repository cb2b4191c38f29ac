package com.solvilin.client.data.response

import java.io.Serializable

/**
 * The answer to accepting a buddy invite: the server's message and the buddy now linked.
 */
data class AcceptBuddyAccountInfo(
    val message: String = "",
    val buddyID: String = "",
    val buddyName: String = ""
) : Serializable
