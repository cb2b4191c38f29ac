package com.solvilin.client.data.response

/**
 * The package banners a site shows: the single banners, and the carousel groups (one list per
 * group).
 */
data class BuyPackageBannerInfo(
    val buyPackagesBannersList: ArrayList<PackageBannerInfo>,
    val packagesHomeCarouselGroupBanners: ArrayList<ArrayList<PackageBannerInfo>>
)
