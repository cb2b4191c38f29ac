/*
 * Pairs each way of paying with the string the studio API expects as paymentMode.
 */
package com.solvilin.client.view.activity

/**
 * How a booking or purchase is paid; value is what the studio API receives as paymentMode.
 */
enum class PaymentModeType(value: String) {
    Card("card"),
    AccountCredits("accountCredits"),
    NoPayment("noPayment"),
    FreeSession("freeSession"),
    JoinPayLater("joinPayLater"),
    ReJoin("reJoin"),
    ValidCredits("validCredits");

    /**
     * The getter is renamed to value on the JVM so it does not clash with the explicit getValue()
     * below, which has the same signature.
     */
    val value: String = value
        @JvmName("value") get

    fun getValue(): String = value
}
