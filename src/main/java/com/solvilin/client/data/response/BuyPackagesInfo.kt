package com.solvilin.client.data.response

import java.io.Serializable

/**
 * A package the member can buy at a site: its price, the category it is listed under, and
 * whether it is an intro offer, may be bought now (validPurchase) and opens digital content
 * (cmsAccess).
 */
data class BuyPackagesInfo(
    val packageID: String,
    val name: String,
    val description: String,
    val amount: Double,
    val category: String,
    val introOffer: Boolean,
    val validPurchase: Boolean,
    val cmsAccess: Boolean
) : Serializable
