package com.solvilin.client.data.response

/**
 * The values a variable gift card may take, both inclusive.
 */
data class GiftCardRange(
    val min: Double? = null,
    val max: Double? = null
)
