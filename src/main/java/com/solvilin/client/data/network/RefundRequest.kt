package com.solvilin.client.data.network

/**
 * Asks for the refund of a payment whose booking was not confirmed.
 */
data class RefundRequest(
    val unConfirmedPaymentID: String
)
