package com.solvilin.client.data.response

/**
 * One gift card on sale. type is a SelectedGiftCardType value: a "fixed" card costs amount and is
 * worth value; a "variable" one is worth what the buyer types, within giftCardRangVariable.
 */
data class GiftCards(
    val giftCardID: String = "",
    val name: String = "",
    val type: String = "",
    val amount: Double = 0.0,
    val value: Double = 0.0,
    val giftCardRangVariable: GiftCardRange? = null,
    val defaultDesignID: String = "",
    val cardDesigns: ArrayList<CardDesigns> = arrayListOf()
)
