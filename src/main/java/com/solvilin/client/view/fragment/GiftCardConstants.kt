/*
 * Gives each gift card form field a fixed string key, so code writing and reading giftProperties
 * uses matching names.
 */
package com.solvilin.client.view.fragment

/**
 * The keys of the gift card form's values (GiftCardDetailFragment's giftProperties).
 */
enum class GiftCardConstants(val value: String) {
    Amount("amount"),
    Value("value"),
    SenderName("senderName"),
    SenderEmail("senderEmail"),
    RecipientName("recipientName"),
    RecipientEmail("recipientEmail"),
    DeliveryDate("deliveryDate"),
    PersonalMessage("personalMessage")
}
