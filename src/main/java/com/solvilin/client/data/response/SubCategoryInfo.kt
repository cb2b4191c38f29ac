/*
 * Builds a subcategory by reading every field from the Contentful entry once, at construction, and
 * falls back to empty strings for a missing title or description. Only isLocked is set afterwards,
 * by screens.
 */
package com.solvilin.client.data.response

import com.contentful.java.cda.CDAEntry
import java.io.Serializable

/**
 * A subcategory of the digital content (Contentful content type "subCategory"), with the same
 * fields as a category: title, image, description, sortOrder, tags, packageName, previewLocked and
 * regions. It travels between screens as JSON (Gson) and as part of a Serializable article.
 */
class SubCategoryInfo(entry: CDAEntry, entryID: String?) : Serializable {
    /**
     * A null id becomes empty.
     */
    var entryID: String = entryID ?: ""
    var title: String = ContentfulFields.text(entry, "title") ?: ""
    var image: String = ArticleInstructorInfo.assetUrl(entry.getField<Any?>("image"))
    var description: String? = ContentfulFields.text(entry, "description") ?: ""
    /**
     * toInt() drops any fraction; for example, 2.7 becomes 2.
     */
    var sortOrder: Int = ContentfulFields.number(entry, "sortOrder").toInt()
    var tagsArray: ArrayList<String>? = ContentfulFields.tagSlugs(entry)
    var packageNameArray: ArrayList<String>? = ContentfulFields.strings(entry, "packageName")
    var previewLocked: Boolean = ContentfulFields.flag(entry, "previewLocked")
    var regionsArray: ArrayList<String> = ContentfulFields.regions(entry)
    /**
     * Not read from the entry; it starts false until a screen sets it.
     */
    var isLocked: Boolean = false

    /** The same flag as isLocked, under the name some screens set it by. */
    var locked: Boolean
        get() = isLocked
        /**
         * JvmName avoids a clash with the setLocked setter that Kotlin already generates for
         * isLocked.
         */
        @JvmName("setLockedFlag") set(value) { isLocked = value }

    override fun toString(): String = "SubCategoryInfo(entryID=$entryID, title=$title, isLocked=$isLocked)"
}
