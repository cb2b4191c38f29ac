package com.solvilin.client.data.response

/**
 * A design a gift card can be sent in.
 */
data class CardDesigns(
    val designID: String = "",
    val designImageURL: String = ""
)
