package com.solvilin.client.data.network

/**
 * A card the member enters to store as their payment method at the site.
 */
data class PaymentMethodRequest(
    val clientID: String,
    val siteID: String,
    val cardHolderName: String,
    val cardNumber: String,
    val expiryMonth: String,
    val expiryYear: String,
    val cvc: String
)
