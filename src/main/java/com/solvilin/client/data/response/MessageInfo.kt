package com.solvilin.client.data.response

import java.io.Serializable

/**
 * An answer that carries only the server's message to show.
 */
data class MessageInfo(
    val message: String = ""
) : Serializable
