package com.solvilin.client.data.response

import java.io.Serializable

/**
 * One of the member's current packages: its name, status ("active", "onHold", ...) and the kinds
 * of session it covers (sessionType, e.g. "Classes, General Check-in").
 */
data class ActivePackages(
    val packageID: String = "",
    val packageSubscriptionID: String = "",
    val packageName: String = "",
    val packageStatus: String = "",
    val sessionType: String = ""
) : Serializable
