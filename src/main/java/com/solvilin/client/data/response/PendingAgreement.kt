package com.solvilin.client.data.response

import java.io.Serializable

/**
 * A package agreement the member has still to sign.
 */
data class PendingAgreement(
    val packageID: String = "",
    val packageSubscriptionID: String = "",
    val packageName: String = "",
    val siteID: String = "",
    val siteName: String = ""
) : Serializable
