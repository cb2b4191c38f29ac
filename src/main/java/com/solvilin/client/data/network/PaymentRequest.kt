/*
 * Groups client, site, checkout and payment choices, plus optional booking details, into one
 * mutable data class.
 */
package com.solvilin.client.data.network

data class PaymentRequest(
    var clientID: String,
    var siteID: String,
    var checkoutID: String,
    var paymentType: String,
    var paymentMethod: String,
    var applyAccountCredits: Int = 0,
    var autoRenew: String = "",
    var couponCode: String = "",
    var signatureID: String = "",

    var sessionDate: String = "",

    var packageSubscriptionID: String = "",

    var doCheckin: String = "",
    var spotID: String = "",
    var spotName: String = "",

    var sessionTime: String = "",
    var instructorID: String = "",

    var giftCardInfo: String? = "",  // this is just for INFO about gift cards
    var buddyBookedBy: String? = ""

    )
