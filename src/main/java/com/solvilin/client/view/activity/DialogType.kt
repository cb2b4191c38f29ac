package com.solvilin.client.view.activity

/**
 * The kinds of checkout dialog; value is the dialogType PaymentActivity.customAlertDialog takes
 * (1 asks to accept a waitlist place, any other shows a single OK).
 */
enum class DialogType(value: Int) {
    WAITLIST(1),
    SERVER_ERROR(2),
    REFUND(3);

    val value: Int = value
        @JvmName("value") get

    fun getValue(): Int = value
}
