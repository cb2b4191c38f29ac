package com.solvilin.client.data.response

import java.io.Serializable

/**
 * The member's home at a site (GET api/home): what the Home tab shows. packages is "activePackage",
 * "introOffer" or "inactive"; sessions is "upcoming" (nextBooking holds the next one) or "noBookings".
 * The stats are counts of attendances, negative when the site keeps none.
 */
data class HomeInfo(
    val barcode: String = "",
    val joinDate: String = "",
    val packages: String = "",
    val sessions: String = "",
    val nextBooking: ArrayList<NextBooking>? = null,
    val activePackages: ArrayList<ActivePackages>? = null,
    val introOffer: ArrayList<IntroOffer>? = null,
    val failedPayments: ArrayList<FailedPayment>? = null,
    val pendingAgreement: ArrayList<PendingAgreement>? = null,
    val sessionFeedBackPending: Boolean = false,
    val statsLifetime: Int = -1,
    val statsLast30: Int = -1,
    val statsWeekly: Int = -1,
    val statsMoso: Int = 0,
    val mosoStatus: String = ""
) : Serializable
