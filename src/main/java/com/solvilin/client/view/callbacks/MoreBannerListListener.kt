/*
 * Hands the More tab's loaded banners from Home to the tab host. Each inner list of the second
 * argument is one carousel group.
 */
package com.solvilin.client.view.callbacks

import com.solvilin.client.data.response.MoreBannerInfo

/**
 * Told by Home when the More tab's banners (single ones and carousel groups) have loaded, so the
 * tab host can hand them to the More tab.
 */
interface MoreBannerListListener {
    fun onSetMoreBannerList(moreBanners: ArrayList<MoreBannerInfo>, moreCarouselBanners: ArrayList<ArrayList<MoreBannerInfo>>)
}
