package com.solvilin.client.data.response

/**
 * A package the member holds (a subscription of a package at a site).
 */
data class MyPackagesInfo(
    val packageSubscriptionID: String,
    val packageID: String,
    val packageName: String,
    val packageType: String,
    val packageCategory: String,
    val packageStatus: String,
    val siteID: String,
    val siteName: String,
    val creditsRemaining: Int?,
    val expirationDate: String?,
    val nextBillingDate: String?,
    val cmsAccess: Boolean
)
