package com.solvilin.client.data.response

/**
 * The member's stored payment method; paymentMethodType is empty when none is stored.
 */
data class PaymentMethod(
    val paymentMethodType: String = "",
    val paymentMethodLast4: String = "",
    val banklast4: String = ""
) : java.io.Serializable
