package com.solvilin.client.data.response

/**
 * One charge or refund on the member's account.
 */
data class BillingHistoryInfo(
    val transactionID: String,
    val transactionDate: String,
    val description: String,
    val paymentMethod: String,
    val amount: Double,
    val status: String
)
