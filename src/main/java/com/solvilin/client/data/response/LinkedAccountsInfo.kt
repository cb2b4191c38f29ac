package com.solvilin.client.data.response

import java.io.Serializable

/**
 * A linked (buddy) account of the member: who the buddy is and their photo. Passed to the buddy
 * sheets as Serializable.
 */
data class LinkedAccountsInfo(
    val buddyID: String = "",
    val firstName: String? = null,
    val lastName: String? = null,
    val buddyImageUrl: String? = null
) : Serializable
