/*
 * Groups home-screen data into one serializable value: headline, body and more-screen banners,
 * milestones, instructors, carousel banners as lists of lists, a news image URL and CMS package
 * names; only homeInfo may be null.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class HomeConCurrentApiCallInfo(
    var homeInfo: HomeInfo?,
    var homeHeadlineBanners: ArrayList<HomeBannerInfo>,
    var homeBodyBanners: ArrayList<HomeBannerInfo>,
    var moreBanners: ArrayList<MoreBannerInfo>,
    var milestones: ArrayList<MilestonesInfo>,
    var homeInstructors: ArrayList<ArticleInstructorInfo>,
    var homeCarouselGroupBanners: ArrayList<ArrayList<HomeBannerInfo>>,
    var moreCarouselBanner: ArrayList<ArrayList<MoreBannerInfo>>,
    var newsImageUrl: String,
    var cmsActivePackageNames:ArrayList<String>
) : Serializable
