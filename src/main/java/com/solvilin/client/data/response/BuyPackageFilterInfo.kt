/*
 * Holds the filtered buy-packages content and copies the remaining packages into a list of its
 * own.
 */
package com.solvilin.client.data.response

/**
 * The buy-packages screen's content once filtered: the intro offers, the category names that
 * become sections (in order), and the other packages to sort into them.
 */
class BuyPackageFilterInfo(
    val introOfferList: ArrayList<BuyPackagesInfo>,
    val sectionsList: ArrayList<String>,
    buyPackagesList: List<BuyPackagesInfo>
) {
    /**
     * The copy into a fresh ArrayList gives the class a mutable list whatever List was passed in,
     * and later changes to the caller's list do not show here.
     */
    val buyPackagesList: ArrayList<BuyPackagesInfo> = ArrayList(buyPackagesList)

    override fun toString(): String =
        "BuyPackageFilterInfo(introOfferList=$introOfferList, sectionsList=$sectionsList, buyPackagesList=$buyPackagesList)"
}
