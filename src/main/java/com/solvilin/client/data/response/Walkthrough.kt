/*
 * Turns one Contentful entry into a serializable page model: the constructor reads each field
 * leniently and falls back to an empty string or zero, and the companion's mediaUrl gives callers
 * either a full https link or an empty string.
 */
package com.solvilin.client.data.response

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import java.io.Serializable

/**
 * One page of the landing walkthrough, read from a Contentful entry of content type
 * "walkthrough": fields title, description, media (an asset: an image, or an mp4 for the landing
 * video; "image" is read when there is no "media") and sortOrder (the page order).
 */
class Walkthrough(entry: CDAEntry) : Serializable {
    var id: String = ""
    var title: String = ""
    var description: String = ""

    /** The media asset's URL ("" when the entry has none). */
    var mediaID: String = ""
    var sortOrder: Int = 0

    init {
        id = entry.id() ?: ""
        // Calls toString on whatever the field holds, so a value that is not text still gives
        // text, and a missing field gives an empty string.
        title = entry.getField<Any?>("title")?.toString() ?: ""
        description = entry.getField<Any?>("description")?.toString() ?: ""
        // Media wins when both fields are set, and a value that is not a CDAAsset leaves mediaID
        // empty.
        val media: Any? = entry.getField<Any?>("media") ?: entry.getField<Any?>("image")
        if (media is CDAAsset) {
            mediaID = mediaUrl(media.url())
        }
        // Contentful numbers arrive as Double.
        sortOrder = (entry.getField<Any?>("sortOrder") as? Number)?.toInt() ?: 0
    }

    override fun toString(): String =
        "Walkthrough(id=$id, title=$title, mediaID=$mediaID, sortOrder=$sortOrder)"

    companion object {
        /** Contentful gives protocol-relative asset URLs ("//host/path"): they are made https. */
        fun mediaUrl(url: String?): String = when {
            url.isNullOrEmpty() -> ""
            url.startsWith("//") -> "https:$url"
            else -> url
        }
    }
}
