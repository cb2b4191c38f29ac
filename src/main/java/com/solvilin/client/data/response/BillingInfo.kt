package com.solvilin.client.data.response

/**
 * The member's billing information at a site: the payment method on file (paymentMethodType
 * empty when none), the account balance (credit) and what the studio does with that balance.
 */
data class BillingInfo(
    val paymentMethod: PaymentMethod = PaymentMethod(),
    val accountBalance: Double = 0.0,
    /** "apply": the balance pays for purchases first; "keep": it is kept on the account. */
    val accountBalancePreference: String = ""
)
