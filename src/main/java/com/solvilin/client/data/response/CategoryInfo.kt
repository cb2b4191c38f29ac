/*
 * Reads a category entry through ContentfulFields into properties that are initialised in
 * declaration order, so every field is set once the constructor returns. Missing text becomes ""
 * and a missing sortOrder becomes 0. Missing tags or package names stay null, and regions default
 * to ["All"].
 */
package com.solvilin.client.data.response

import com.contentful.java.cda.CDAEntry
import java.io.Serializable

/**
 * A category of the digital content (Contentful content type "category"): title, image (asset),
 * description, sortOrder, tags (the tag slugs that give access), packageName (the package names
 * that give access), previewLocked (shown locked to members without access) and the regions it is
 * shown in. isLocked is set by the screen's filter when the member has no access.
 */
class CategoryInfo(entry: CDAEntry, entryID: String?) : Serializable {
    /**
     * The id comes from the caller, not from the entry, and null becomes "".
     */
    var entryID: String = entryID ?: ""
    var title: String = ContentfulFields.text(entry, "title") ?: ""
    var image: String = ArticleInstructorInfo.assetUrl(entry.getField<Any?>("image"))
    var description: String? = ContentfulFields.text(entry, "description") ?: ""
    /**
     * number gives a Double, so 3.0 becomes 3; fractions are truncated, and a missing field gives
     * 0.
     */
    var sortOrder: Int = ContentfulFields.number(entry, "sortOrder").toInt()
    var tagsArray: ArrayList<String>? = ContentfulFields.tagSlugs(entry)
    var packageNameArray: ArrayList<String>? = ContentfulFields.strings(entry, "packageName")
    var previewLocked: Boolean = ContentfulFields.flag(entry, "previewLocked")
    var regionsArray: ArrayList<String> = ContentfulFields.regions(entry)
    var isLocked: Boolean = false

    override fun toString(): String = "CategoryInfo(entryID=$entryID, title=$title, isLocked=$isLocked)"
}
