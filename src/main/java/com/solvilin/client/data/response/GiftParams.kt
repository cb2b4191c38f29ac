package com.solvilin.client.data.response

/**
 * A gift card being bought: the card, the chosen design, its value and price, who sends it and who
 * gets it, when and with what message. Travels to the payment screen as JSON ("giftParams") and on
 * to the studio API as the payment's giftCardInfo.
 */
data class GiftParams(
    val giftCardID: String,
    val type: String,
    var designID: String,
    val value: Double,
    val amount: Double,
    val senderName: String,
    val senderEmail: String,
    val recipientName: String,
    val recipientEmail: String,
    val deliveryDate: String,
    val personalMessage: String
)
