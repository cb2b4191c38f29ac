/*
 * Names the actions PaymentActivity's buy button can take; because tags store ordinals, reordering
 * these entries changes what existing tags mean.
 */
package com.solvilin.client.view.activity

/**
 * What PaymentActivity's buy button does; the button's tag carries the ordinal.
 */
enum class BuyButtonType {
    BuyPackage,
    Activate,
    Book,
    BookPrivate,
    AcceptInvite,
    PaySecurely,
    BuyGiftCard
}
