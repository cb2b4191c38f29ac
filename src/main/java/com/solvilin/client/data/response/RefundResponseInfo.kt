package com.solvilin.client.data.response

/**
 * The answer to a paid booking the session could not take: errorType is a NetworkErrorType ordinal
 * (SessionFullWithWaitlist or SessionFullNoWaitlist), msg the text to show, and
 * unConfirmedPaymentID the payment to refund when the member declines the waitlist.
 */
data class RefundResponseInfo(
    val errorType: Int,
    val msg: String,
    val unConfirmedPaymentID: String?
)
