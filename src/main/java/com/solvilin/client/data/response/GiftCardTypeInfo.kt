package com.solvilin.client.data.response

/**
 * The gift cards a site sells (the studio API's giftCards): recipientRequired says whether the
 * recipient's name, email, delivery date and message must be given.
 */
data class GiftCardTypeInfo(
    val recipientRequired: Boolean = false,
    val giftCards: ArrayList<GiftCards> = arrayListOf()
)
