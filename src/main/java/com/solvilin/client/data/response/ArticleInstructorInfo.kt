/*
 * Turns a Contentful instructor entry into a Serializable data class. The secondary constructor
 * reads each field by name and falls back to "" when one is missing. The companion's assetUrl
 * turns a linked asset into an absolute URL, and BlockArticleInfo, CategoryInfo and EquipmentInfo
 * call it too.
 */
package com.solvilin.client.data.response

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import java.io.Serializable

/**
 * An instructor (coach or athlete) linked from a Contentful article: fields name, profileImage
 * (an asset), about, instagram and instructorID (the studio's instructor id, "" where the entry
 * gives none); entryID is the entry's own id (articles link to it). Two objects with the same
 * values are equal, so a selection that went through an Intent still matches the options it came
 * from; selectedInstructor (the filter row's state) is not part of equality.
 */
data class ArticleInstructorInfo(
    var instructorID: String = "",
    var instructorName: String = "",
    var profileImage: String = "",
    var about: String = "",
    var instagram: String = "",
    var entryID: String = ""
) : Serializable {

    /**
     * Declared in the body, not the primary constructor, so equals, hashCode and copy ignore it,
     * while Java serialization still carries it.
     */
    var selectedInstructor: Boolean = false

    /**
     * Every field falls back to "" so the primary constructor's non-null types hold, and any
     * non-string value is turned into text with toString.
     */
    constructor(entry: CDAEntry) : this(
        instructorID = entry.getField<Any?>("instructorID")?.toString() ?: "",
        instructorName = entry.getField<Any?>("name")?.toString() ?: "",
        profileImage = assetUrl(entry.getField<Any?>("profileImage")),
        about = entry.getField<Any?>("about")?.toString() ?: "",
        instagram = entry.getField<Any?>("instagram")?.toString() ?: "",
        entryID = entry.id() ?: ""
    )

    companion object {
        /** The asset's URL, made https when Contentful gives it protocol-relative; "" for none. */
        fun assetUrl(asset: Any?): String {
            // A value that is not a CDAAsset, or is null, gives a null url, and the first branch
            // maps that to "".
            val url = (asset as? CDAAsset)?.url()
            return when {
                url.isNullOrEmpty() -> ""
                // A protocol-relative value of the form //host/path gains the https: prefix, while
                // an absolute URL is returned unchanged.
                url.startsWith("//") -> "https:$url"
                else -> url
            }
        }
    }
}
