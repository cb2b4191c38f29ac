package com.solvilin.client.data.network

/**
 * A gift card code the member redeems into account credit at the site.
 */
data class RedeemGiftCardRequest(
    val clientID: String,
    val siteID: String,
    val giftCardCode: String
)
