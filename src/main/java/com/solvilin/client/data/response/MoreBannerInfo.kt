/*
 * Fills plain string and Boolean fields from a More-tab banner entry in the init block. They stay
 * at "" and false when the entry has no raw fields. The image URL is sized to the screen width
 * that MethodHelper reports. The layout and carousel data are read from linked entries rather than
 * from the banner's own fields.
 */
package com.solvilin.client.data.response

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.helpers.MethodHelper
import java.io.Serializable

/**
 * One banner of the More tab, built from a Contentful entry as the home banners are: its title,
 * image, link and layout (bannerType), and the carousel group it belongs to, if any. Handed to
 * MoreFragment as JSON (Gson), so it keeps plain fields only.
 */
class MoreBannerInfo(article: CDAEntry) : Serializable {
    var title: String = ""
    var image: String = ""
    var bannerType: String = ""
    var bannerLink: String = ""
    /** The carousel group's id: banners of one group form one carousel; empty for a single banner. */
    var carouselGroup: String = ""
    var carouselGroupTitle: String = ""
    /** Whether the carousel shows its group's title above it. */
    var displayTitle = false

    init {
        // An entry with no fields at all leaves every property at its default.
        if (article.rawFields().isNotEmpty()) {
            title = article.getField<String>("title") ?: ""
            val asset: CDAAsset? = article.getField("image")
            asset?.url()?.let { url ->
                val deviceWidth = MethodHelper.getScreenWidth()
                image = if (url.contains("https:") || url.contains("http:")) "$url?w=$deviceWidth" else "https:$url?w=$deviceWidth"
            }
            // As for the home banners, the layout is the linked "bannerType" entry's own field.
            val bannerTypeEntry: CDAEntry? = article.getField("bannerType")
            bannerType = bannerTypeEntry?.getField<String>("bannerType") ?: ""
            bannerLink = article.getField<String>("bannerLink") ?: ""
            // A banner without a carousel group gets "" and false for all three group fields.
            val group: CDAEntry? = article.getField("carouselGroup")
            carouselGroup = group?.getField<String>("group") ?: ""
            carouselGroupTitle = group?.getField<String>("title") ?: ""
            displayTitle = group?.getField<Boolean>("displayTitle") ?: false
        }
    }
}
