/*
 * Pairs each kind of checkout with the string sent as paymentType. The ordinal, not the string,
 * travels between screens, so the declaration order is part of the contract.
 */
package com.solvilin.client.view.activity

/**
 * What a checkout pays for. Screens hand PaymentActivity the ordinal (the "paymentType" extra) and
 * PaymentActivity's navigateScreen branches on it, so the order must not change; value is what the
 * studio API receives as paymentType.
 */
enum class PaymentType(val value: String) {
    Packages("package"),
    Sessions("session"),
    RequestBooking("requestBooking"),
    Invites("invite"),
    RetryPayment("retryPayment"),
    MasterOutstanding("masterOutstanding"),
    MasterRecurring("masterRecurring"),
    GiftCard("giftCard")
}
