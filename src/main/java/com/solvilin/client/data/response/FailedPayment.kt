package com.solvilin.client.data.response

import java.io.Serializable

/**
 * A payment of the member that failed: retried by invoiceID (PaymentActivity's checkoutID).
 * paymentDate is yyyy-MM-dd.
 */
data class FailedPayment(
    val invoiceID: String = "",
    val siteID: String = "",
    val siteName: String = "",
    val paymentDescription: String = "",
    val paymentAmount: Double = 0.0,
    val paymentDate: String = "",
    val paymentMethod: PaymentMethod = PaymentMethod()
) : Serializable
