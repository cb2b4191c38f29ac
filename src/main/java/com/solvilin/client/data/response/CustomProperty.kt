package com.solvilin.client.data.response

import java.io.Serializable

/**
 * A booking field of the member's booking ("Bike size: M"); shown when it has a value.
 */
data class CustomProperty(
    val fieldLabel: String = "",
    val fieldValue: String = ""
) : Serializable
