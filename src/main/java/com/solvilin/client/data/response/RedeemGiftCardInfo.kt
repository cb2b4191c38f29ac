package com.solvilin.client.data.response

/**
 * The answer to redeeming a gift card: the amount added and the member's account credit now.
 */
data class RedeemGiftCardInfo(
    val amount: Double = 0.0,
    val accountCredits: Double = 0.0
)
