/*
 * Builds a serializable home-banner model from a Contentful CDAEntry by flattening its fields and
 * linked entries into plain strings, flags and string lists. All parsing runs once in the init
 * block, and if the entry has no raw fields every property keeps its default empty, false or null
 * value. Optional links and fields fall back to "" or false instead of failing. Location and
 * region lists default to a single "All" value when none are given, while the tag and package
 * lists stay null when empty.
 */
package com.solvilin.client.data.response

import android.text.TextUtils
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import java.io.Serializable

/**
 * The article is read only during construction and is not kept as a property.
 */
class HomeBannerInfo(article: CDAEntry) : Serializable {
    var title: String = ""
    var image: String = ""
    var entryID: String = ""
    var bannerType: String = ""
    var bannerLink: String = ""
    var carouselGroupTitle: String = ""
    /**
     * Comma-joined forms of the tag, location and region lists; in this class they are read only
     * by the closing debug log.
     */
    private var tagSlug: String = ""
    private var locationSlug: String = ""
    private var regionSlug: String = ""
    var carouselGroup: String = ""

    /**
     * Null until at least one tag title is found, so callers must handle null as well as a filled
     * list.
     */
    var tagsArray: ArrayList<String>? = null
    var packageNameArray: ArrayList<String>? = null
    var displayTitle = false
    var displayCaption = false
    var locationsArray: ArrayList<String>? = null
    var regionsArray: ArrayList<String>? = null

    init {
        LogEx.d("HomeBanner", "HomeBanner " + article.rawFields())
        // Read before the empty check, so it is computed even when nothing else is parsed; it
        // becomes the w query parameter of the image URL.
        val deviceWidth = MethodHelper.getScreenWidth()


        if (article.rawFields().isNotEmpty()) {

            val namee = article.getField<String>("title")
            if (namee == null) {
                title = ""
            } else {
                title = namee
            }
            val ima: CDAAsset? = article.getField("image")
            if (ima != null) {
                val main = ima.url()
                if (main != null) {
                    // A URL without "https:", such as a protocol-relative one starting with "//",
                    // gets the scheme prepended; on a 1080-pixel-wide screen the query appended is
                    // "?w=1080&h=206".
                    image = if (main.contains("https:")) {
                        "$main?w=$deviceWidth&h=206"

                    } else {
                        "https:$main?w=$deviceWidth&h=206"
                    }
                }
            }
            val idi: String? = article.getField("id")
            if (idi == null) {
                entryID = ""
            } else {
                entryID = idi
            }
            val ar = article.getField<Any>("tags")
            var tagsArray_: ArrayList<CDAEntry>? = null
            val tagsArrayTmp = ArrayList<String>()

            // The tags field is read untyped and used only if it is an ArrayList, whose elements
            // are then treated as linked entries; any other type leaves the tag list empty.
            if (ar is java.util.ArrayList<*>) {
                tagsArray_ = ar as java.util.ArrayList<CDAEntry>?
            }
            if (tagsArray_ != null && tagsArray_.size > 0) {
                for (multiLoc in tagsArray_) {
                    val tagTitle: String = multiLoc.getField("title")
                    tagsArrayTmp.add(tagTitle)
                }
            }
            // Both tagsArray and tagSlug are set only when at least one title was collected.
            if (tagsArrayTmp.size > 0) {
                tagSlug = TextUtils.join(",", tagsArrayTmp)
                tagsArray = tagsArrayTmp
            }
            val packageName: Any? = article.getField("packageName")
            var packageName_: ArrayList<String>? = null
            // Like tags, packageNameArray is set only for a non-empty ArrayList and otherwise
            // stays null.
            if (packageName is java.util.ArrayList<*>) {
                packageName_ = packageName as java.util.ArrayList<String>?
            }
            if (packageName_ != null && packageName_.size > 0) {
                packageNameArray = packageName_
            }

            // The linked carousel group is fetched once, and its group, title and displayTitle
            // fields each fall back to "" or false when the link or the field is missing.
            val carouselGroup_: CDAEntry? = article.getField("carouselGroup")
            if (carouselGroup_ == null) {
                carouselGroup = ""
            } else {
                val carouselGroupId: String? = carouselGroup_.getField<String>("group")
                if (carouselGroupId == null) {
                    carouselGroup = ""
                } else {
                    carouselGroup = carouselGroupId
                }
            }
            if (carouselGroup_ == null) {
                carouselGroupTitle = ""
            } else {
                val carouselGroupTitleId: String? = carouselGroup_.getField<String>("title")
                if (carouselGroupTitleId == null) {
                    carouselGroupTitle = ""
                } else {
                    carouselGroupTitle = carouselGroupTitleId
                }
            }
            if (carouselGroup_ == null) {
                displayTitle = false
            } else {
                // displayTitle comes from the carousel group entry, whereas displayCaption below
                // is read from the banner entry itself.
                val carouselGroupTitleId: Boolean? = carouselGroup_.getField<Boolean>("displayTitle")
                if (carouselGroupTitleId == null) {
                    displayTitle = false
                } else {
                    displayTitle = carouselGroupTitleId
                }
            }

            val displayCaption_: Boolean? = article.getField("displayCaption")
            if (displayCaption_ == null) {
                displayCaption = false
            } else {
                displayCaption = displayCaption_
            }

            //locations

            var locations_: ArrayList<CDAEntry>? = article.getField<ArrayList<CDAEntry>>("locationName")
            val locationsArrayTmp = ArrayList<String>()

            if (locations_ != null && locations_.size > 0){
                for (multiLoc in locations_){
                    // Linked entries without a locationName key are skipped, so one incomplete
                    // entry does not stop the rest.
                    if(multiLoc.rawFields().containsKey("locationName")) {
                        val idi_: String = multiLoc.getField("locationName")
                        locationsArrayTmp.add(idi_)
                    }
                }
            }
            // no location given means the banner applies everywhere
            if (locationsArrayTmp.size == 0){
                locationsArrayTmp.add("All")
            }
            // Unlike tagsArray, locationsArray is never null after a non-empty entry is parsed,
            // because of the "All" default.
            locationsArray = locationsArrayTmp
            locationSlug = TextUtils.join(",", locationsArrayTmp)

            // regions
            var regions_: ArrayList<CDAEntry>? = article.getField<ArrayList<CDAEntry>>("regionName")
            val regionsArrayTmp = ArrayList<String>()

            if (regions_ != null && regions_.size > 0){
                for (multiLoc in regions_){
                    if(multiLoc.rawFields().containsKey("regionName")) {
                        val idi_: String = multiLoc.getField("regionName")
                        regionsArrayTmp.add(idi_)
                    }
                }
            }
            // Same default as locations: an absent, empty or keyless region list becomes ["All"].
            if (regionsArrayTmp.size == 0){
                regionsArrayTmp.add("All")
            }
            regionsArray = regionsArrayTmp
            regionSlug = TextUtils.join(",", regionsArrayTmp)

            // The banner type is a linked entry, and its own bannerType field supplies the string.
            val bannerType_: CDAEntry? = article.getField("bannerType")
            if (bannerType_ == null) {
                bannerType = ""
            } else {
                val idi_ = bannerType_.getField<String>("bannerType")
                if (idi_ == null) {
                    bannerType = ""
                } else {
                    bannerType = idi_
                }
            }
            val bannerLink_: String? = article.getField("bannerLink")
            if (bannerLink_ == null) {
                bannerLink = ""
            } else {
                bannerLink = bannerLink_
            }
            LogEx.d("HomeBannerResponse", "title: ${title} , image: ${image}, slug: ${tagSlug}, locationSlug: ${locationSlug}")

        }
    }
}
