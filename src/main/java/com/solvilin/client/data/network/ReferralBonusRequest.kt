package com.solvilin.client.data.network

/**
 * Credits the member who referred this client, after the client's first payment.
 */
data class ReferralBonusRequest(
    val referralID: String,
    val clientID: String
)
