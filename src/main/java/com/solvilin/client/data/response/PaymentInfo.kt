package com.solvilin.client.data.response

/**
 * What a checkout costs (the studio API's answer to paymentInfo): the item bought (a package, a
 * session, a failed payment or a gift card), the amount lines with their total, the promo code and
 * account credits applied, and the member's stored payment method.
 */
data class PaymentInfo(
    val packageID: String = "",
    val packageName: String = "",
    /** "membership" for a package billed every billingCycle. */
    val type: String = "",
    val billingCycle: String = "",
    val billingDate: String = "",
    val sessionID: String = "",
    val sessionName: String = "",
    val sessionDate: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val instructor: String = "",
    val paymentName: String = "",
    val invoiceDate: String = "",
    val siteName: String = "",
    val giftCardID: String = "",
    val giftCardName: String = "",
    val giftCardAmount: Double = 0.0,
    /** The lines of the bill in order: label to amount (the credit and promo lines are deductions). */
    val amountDetails: Map<String, Double> = emptyMap(),
    val total: Double = 0.0,
    val promoCodeApplied: Boolean = false,
    val promoCodeValue: Double = 0.0,
    val accountCredits: Double = 0.0,
    val accountCreditApplied: Boolean = false,
    val accountCreditsUsed: Double = 0.0,
    val paymentMethod: PaymentMethod = PaymentMethod(),
    /** The member's first payment, and who referred them: the referrer gets a bonus for it. */
    val firstPayment: Boolean = false,
    val referralID: String = ""
)
