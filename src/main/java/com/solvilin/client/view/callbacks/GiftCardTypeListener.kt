/*
 * Carries gift card and design picks from their lists to the gift card screens.
 */
package com.solvilin.client.view.callbacks

import com.solvilin.client.data.response.CardDesigns
import com.solvilin.client.data.response.GiftCards

/**
 * Told by the gift card lists when a card or a design is selected (true) or deselected (false).
 */
interface GiftCardTypeListener {
    fun onGiftCardTypeRecyclerClick(isSelected: Boolean, giftCards: GiftCards)
    /**
     * GiftCardDesignSelectFragment clears its design on false only when that design is the stored
     * one.
     */
    fun onGiftCardDesignsRecyclerClick(isSelected: Boolean, cardDesigns: CardDesigns)
}
