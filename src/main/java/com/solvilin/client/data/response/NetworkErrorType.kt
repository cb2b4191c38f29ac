/*
 * Lists error presentations whose ordinal is sent as an Int, so the order of these values is part
 * of the contract.
 */
package com.solvilin.client.data.response

/**
 * How a screen shows an error; NetworkErrorInfo carries the ordinal.
 */
enum class NetworkErrorType {
    /**
     * None is ordinal 0; reordering shifts every later value.
     */
    None,
    NoInternetLayout,
    NoInternetMessage,
    NoDataLayout,
    NoDataMessage,
    NoResponse,
    ServerError,
    LogicError,
    MosoError,
    SessionExpired,
    CommonAlert,
    CommonNoAlert,
    FloatingViewAlert,
    ServerAlert,
    ServerAlertRefund,
    RetryPaymentUpdateCard,
    SessionFullNoWaitlist,
    SessionFullWithWaitlist
}
