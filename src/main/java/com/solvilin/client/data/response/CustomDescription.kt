package com.solvilin.client.data.response

import java.io.Serializable

/**
 * An extra labelled text of a session's description.
 */
data class CustomDescription(
    val label: String = "",
    val description: String = ""
) : Serializable
