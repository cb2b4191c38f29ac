package com.solvilin.client.data.response

/**
 * The answer to saving profile properties: the text to show.
 */
data class UpdatePropertiesInfo(
    val message: String?
)
