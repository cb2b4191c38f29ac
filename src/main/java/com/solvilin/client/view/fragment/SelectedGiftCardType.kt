/*
 * Gives each gift card kind the string its type value carries.
 */
package com.solvilin.client.view.fragment

/**
 * A gift card's kind (GiftCards.type): a fixed price and value, or a value the buyer chooses.
 */
enum class SelectedGiftCardType(val value: String) {
    Fixed("fixed"),
    Variable("variable")
}
