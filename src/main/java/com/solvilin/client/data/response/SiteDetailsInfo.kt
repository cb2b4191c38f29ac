package com.solvilin.client.data.response

import java.io.Serializable

/**
 * One site's details from the studio: how it shows money, dates and time, what the app offers
 * there (explore tabs, packages, gift cards, referrals...) and its contact page. The whole object
 * is cached as JSON under "siteDetailsResponse" and read back with Gson by many screens.
 */
data class SiteDetailsInfo(
    val siteID: String? = null,
    val siteName: String? = null,
    val siteRegion: String? = null,
    val siteCountry: String? = null,
    val siteAddress: String = "",
    val siteDescription: String? = null,
    val siteLogo: String? = null,
    val siteWebsite: String? = null,
    val sitePhone: String? = null,
    val facebookURL: String? = null,
    val instagramURL: String? = null,
    val twitterURL: String? = null,
    val feedbackLink: String? = null,
    val currencySymbol: String? = null,
    val currencyCode: String? = null,
    val decimalFormat: String? = null,
    val dateFormat: String? = null,
    val timezone: String = "",
    val daysToDisplay: Int = 0,
    val digitalLocation: Boolean = false,
    val bookaBuddy: Boolean = false,
    val editProfile: Boolean = false,
    val pendingProperties: Boolean = false,
    val exploreClasses: Boolean = false,
    val exploreWorkshop: Boolean = false,
    val explorePrivates: Boolean = false,
    val buyPackage: Boolean = false,
    val buyGiftCard: Boolean = false,
    val redeemGiftCard: Boolean = false,
    val referFriend: Boolean = false,
    val displaySessionSize: Boolean = false
) : Serializable
