/*
 * Turns one Contentful entry into banner targeting data. The constructor reads each field once,
 * resolves linked entries (tags, carousel group, banner type, locations, regions) to their plain
 * values, and stores them in mutable fields. Arrays stay null when their field is absent, except
 * locations and regions, which linkedNames fills with "All" as a catch-all.
 */
package com.solvilin.client.data.response

import android.text.TextUtils
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import java.io.Serializable

/**
 * One package banner, built from a Contentful "packageBanner" entry: its image and link, its
 * carousel group, and whom it is for (package names, tags, locations, regions). Every field keeps
 * its empty default when the entry has no fields.
 */
class PackageBannerInfo(article: CDAEntry) : Serializable {
    var title: String = ""
    var image: String = ""
    var bannerType: String = ""
    var bannerLink: String = ""
    var carouselGroup: String = ""
    var carouselGroupTitle: String = ""
    var displayTitle = false

    var tagsArray: ArrayList<String>? = null
    var packageNameArray: ArrayList<String>? = null
    var locationsArray: ArrayList<String>? = null
    var regionsArray: ArrayList<String>? = null

    init {
        LogEx.d("PackageBanner", "PackageBanner " + article.rawFields())
        // Without fields the object keeps all its defaults, so locationsArray and regionsArray
        // also stay null.
        if (article.rawFields().isNotEmpty()) {
            title = article.getField<String>("title") ?: ""

            val asset: CDAAsset? = article.getField("image")
            asset?.url()?.let { url ->
                val deviceWidth = MethodHelper.getScreenWidth()
                // A URL that does not start with "http" gets "https:" prepended. The ?w= query
                // asks for the image at screen width; for example, a width of 1080 gives
                // ...?w=1080.
                image = if (url.startsWith("http")) "$url?w=$deviceWidth" else "https:$url?w=$deviceWidth"
            }

            // tags are linked entries; their titles are the package categories the banner is for
            val tags = article.getField<Any>("tags")
            if (tags is java.util.ArrayList<*>) {
                val titles = ArrayList<String>()
                for (tag in tags) {
                    (tag as? CDAEntry)?.getField<String>("title")?.let { titles.add(it) }
                }
                // Stays null, not empty, when no linked tag has a title.
                if (titles.isNotEmpty()) tagsArray = titles
            }

            val packageNames = article.getField<Any>("packageName")
            if (packageNames is java.util.ArrayList<*>) {
                // Non-string items are dropped.
                val names = ArrayList(packageNames.filterIsInstance<String>())
                if (names.isNotEmpty()) packageNameArray = names
            }

            val group: CDAEntry? = article.getField("carouselGroup")
            // Without a carousel group, the three group fields keep their defaults.
            if (group != null) {
                carouselGroup = group.getField<String>("group") ?: ""
                carouselGroupTitle = group.getField<String>("title") ?: ""
                displayTitle = group.getField<Boolean>("displayTitle") ?: false
            }

            // no location or region given means the banner applies everywhere
            locationsArray = linkedNames(article, "locationName")
            regionsArray = linkedNames(article, "regionName")

            val type: CDAEntry? = article.getField("bannerType")
            // The type is read from the linked entry's own bannerType field.
            bannerType = type?.getField<String>("bannerType") ?: ""
            bannerLink = article.getField<String>("bannerLink") ?: ""
            // The !! holds because linkedNames never returns null.
            LogEx.d("PackageBannerResponse", "title: $title, image: $image, locations: ${TextUtils.join(",", locationsArray!!)}")
        }
    }

    /** The given field of each linked entry under the field of that name, or ["All"] when none. */
    private fun linkedNames(article: CDAEntry, field: String): ArrayList<String> {
        val names = ArrayList<String>()
        val linked = article.getField<Any>(field)
        if (linked is java.util.ArrayList<*>) {
            // Each linked entry is read under the same field name as the parent, and entries
            // without that field are skipped.
            for (entry in linked) {
                (entry as? CDAEntry)?.takeIf { it.rawFields().containsKey(field) }?.let { names.add(it.getField(field)) }
            }
        }
        // This fallback means callers never see an empty list.
        if (names.isEmpty()) names.add("All")
        return names
    }

    override fun toString(): String = "PackageBannerInfo(title=$title, bannerType=$bannerType, carouselGroup=$carouselGroup)"
}
