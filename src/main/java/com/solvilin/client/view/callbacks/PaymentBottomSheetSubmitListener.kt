/*
 * Returns what the payment sheet applied, either a promo code or a credit amount, to its host.
 */
package com.solvilin.client.view.callbacks

/**
 * Told by the payment bottom sheet what the member applied: a promo code, or an amount of their
 * account credits.
 */
interface PaymentBottomSheetSubmitListener {
    fun submitPromoCode(couponValue: String)
    fun submitAccountCredit(accountCredits: Double)
}
