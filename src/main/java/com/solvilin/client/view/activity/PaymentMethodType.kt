/*
 * Maps each kind of stored payment method to the lowercase string the studio API uses for it.
 */
package com.solvilin.client.view.activity

/**
 * The kinds of stored payment method, as the studio API names them in paymentMethodType.
 */
enum class PaymentMethodType(val paymentMethodType: String) {
    Visa("visa"),
    Mastercard("mastercard"),
    Amex("amex"),
    Bank("bank"),
    Card("card")
}
