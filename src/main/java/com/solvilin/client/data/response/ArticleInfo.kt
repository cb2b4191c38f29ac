/*
 * Copies one Contentful entry into plain fields within its constructor. Each field is read through
 * ContentfulFields, and asset URLs through ArticleInstructorInfo. Linked entries become
 * CategoryInfo, SubCategoryInfo and ArticleInstructorInfo objects. Properties initialize from top
 * to bottom, so the derived ones (categoryID, categoryName, subCategoryID, instructorSlug) are
 * computed once from the objects above them and do not follow later changes. The entry is only a
 * constructor parameter and is never stored, and equality is by reference because the class is not
 * a data class.
 */
package com.solvilin.client.data.response

import com.contentful.java.cda.CDAEntry
import java.io.Serializable

/**
 * One piece of digital content read from a Contentful entry: an article (ArticleType1), a recipe
 * (ArticleType2) or a video (ArticleType3), told apart by contentTypeID.
 *
 * Fields of every kind: title, image (asset), content (markdown), category and subcategory (links),
 * tags (links to tag entries; their slugs are slugArray), previewLocked, sortOrder, regionName
 * (links to region entries) and publishDateTime. A recipe adds duration, servings, mealType
 * (comma separated), carbs, fat, protein, ingredients and nutrients ("name,value" strings) and
 * directions (markdown). A video adds duration (minutes), intensity, focus and equipment (comma
 * separated), instructors (links to instructor entries), mediaID (a JW Player media id), videoUrl
 * (YouTube or another page, used when there is no mediaID) and liveStream.
 *
 * isLocked is decided by the screens' filters (the member lacks the tag or package). The object
 * travels between screens as a Serializable extra and as JSON, so it keeps no Contentful object.
 */
class ArticleInfo(entry: CDAEntry, entryID: String?, contentTypeID: String?) : Serializable {
    /**
     * A null entryID or contentTypeID becomes empty text, so these two properties are never null.
     */
    var entryID: String = entryID ?: ""
    var contentTypeID: String = contentTypeID ?: ""
    var title: String = ContentfulFields.text(entry, "title") ?: ""
    var image: String = ArticleInstructorInfo.assetUrl(entry.getField<Any?>("image"))
    var content: String = ContentfulFields.text(entry, "content") ?: ""
    /**
     * number gives a Double, and toInt truncates toward zero, so 3.7 becomes 3 and -2.5 becomes
     * -2.
     */
    var sortOrder: Int = ContentfulFields.number(entry, "sortOrder").toInt()
    var previewLocked: Boolean = ContentfulFields.flag(entry, "previewLocked")
    var slugArray: ArrayList<String>? = ContentfulFields.tagSlugs(entry)
    var regionsArray: ArrayList<String> = ContentfulFields.regions(entry)
    var publishDateTime: String? = ContentfulFields.text(entry, "publishDateTime")

    /**
     * Any field value that is not a CDAEntry becomes null through the as? cast, which leaves
     * categoryID and categoryName empty.
     */
    var category: CategoryInfo? = entry.getField<Any?>("category")?.let { it as? CDAEntry }?.let { CategoryInfo(it, it.id()) }
    var categoryID: String = category?.entryID ?: ""
    var categoryName: String = category?.title ?: ""
    var subCategory: SubCategoryInfo? = entry.getField<Any?>("subcategory")?.let { it as? CDAEntry }?.let { SubCategoryInfo(it, it.id()) }
    var subCategoryID: String = subCategory?.entryID ?: ""

    // recipes and videos
    var duration: Double = ContentfulFields.number(entry, "duration")

    // recipes
    var servings: Int = ContentfulFields.number(entry, "servings").toInt()
    var mealType: String? = ContentfulFields.text(entry, "mealType")
    var carbs: Double = ContentfulFields.number(entry, "carbs")
    var fat: Double = ContentfulFields.number(entry, "fat")
    var protein: Double = ContentfulFields.number(entry, "protein")
    var ingredients: ArrayList<String>? = ContentfulFields.strings(entry, "ingredients")
    var directions: String? = ContentfulFields.text(entry, "directions")
    var nutrients: ArrayList<String>? = ContentfulFields.strings(entry, "nutrients")

    // videos
    var intensity: String? = ContentfulFields.text(entry, "intensity")
    var focus: String? = ContentfulFields.text(entry, "focus")
    var equipment: String? = ContentfulFields.text(entry, "equipment")
    /**
     * takeIf turns an empty list into null, so an entry without instructors gives a null list and
     * a null instructorSlug rather than empty ones; with instructors named A and B, instructorSlug
     * is "A,B".
     */
    var instructorsList: ArrayList<ArticleInstructorInfo>? =
        ContentfulFields.entries(entry, "instructor").mapTo(ArrayList()) { ArticleInstructorInfo(it) }.takeIf { it.isNotEmpty() }
    /** The instructors' names, comma separated (what the instructors filter offers and matches). */
    var instructorSlug: String? = instructorsList?.joinToString(",") { it.instructorName }
    var mediaID: String? = ContentfulFields.text(entry, "mediaID")
    var videoUrl: String? = ContentfulFields.text(entry, "videoUrl")
    var liveStream: Boolean = ContentfulFields.flag(entry, "liveStream")

    /**
     * Starts false on construction, and the constructor reads nothing from the entry for it.
     */
    var isLocked: Boolean = false

    /** The same flag as isLocked, under the name some screens set it by. */
    var locked: Boolean
        get() = isLocked
        /**
         * isLocked already produces the JVM setter setLocked, which the default setter of locked
         * would clash with, so this setter is renamed for Java callers; Kotlin code still writes
         * locked = value.
         */
        @JvmName("setLockedFlag") set(value) { isLocked = value }

    /**
     * Prints only the id, type, title and lock flag, which keeps the long text fields out of logs.
     */
    override fun toString(): String = "ArticleInfo(entryID=$entryID, type=$contentTypeID, title=$title, isLocked=$isLocked)"
}
