/*
 * Reads a Block video's Contentful entry into mutable fields, all in the init block. Plain fields
 * are read as text and numbers as Number. Link lists are filtered to resolved entries and mapped
 * to ArticleInstructorInfo or EquipmentInfo. The private helpers give empty lists and 0 for
 * missing or wrongly typed fields, so the lists are never null after construction even though they
 * are declared nullable. isLocked starts false and is the only field not taken from the entry.
 */
package com.solvilin.client.data.response

import com.contentful.java.cda.CDAEntry
import java.io.Serializable

/**
 * One video of a Block tab, read from a Contentful entry whose content type is the tab's
 * (BlockFeature value): title, image (asset), duration (minutes), mediaID (the video's JW Player
 * media id), coaches and athletes (links to instructor entries), equipment and sports (links to
 * entries with title and icon) and block1 to block6, the start positions of the video's blocks
 * (0: no such block). isLocked is decided by the caller from the member's packages.
 */
class BlockArticleInfo(entry: CDAEntry) : Serializable {
    var entryID: String? = null
    var contentTypeID: String? = null
    var title: String? = null
    var image: String? = null
    var duration: Double = 0.0
    var mediaID: String? = null
    var isLocked: Boolean = false

    var coaches: ArrayList<ArticleInstructorInfo>? = null
    var athletes: ArrayList<ArticleInstructorInfo>? = null
    var equipment: ArrayList<EquipmentInfo>? = null
    var sports: ArrayList<EquipmentInfo>? = null

    var block1: Int = 0
    var block2: Int = 0
    var block3: Int = 0
    var block4: Int = 0
    var block5: Int = 0
    var block6: Int = 0

    init {
        entryID = entry.id()
        contentTypeID = entry.contentType()?.id()
        title = entry.getField<Any?>("title")?.toString()
        image = ArticleInstructorInfo.assetUrl(entry.getField<Any?>("image"))
        // Contentful numbers arrive as Double.
        duration = (entry.getField<Any?>("duration") as? Number)?.toDouble() ?: 0.0
        mediaID = entry.getField<Any?>("mediaID")?.toString()
        // mapTo(ArrayList()) builds the mutable ArrayList the field's type asks for, and an entry
        // with no coaches yields an empty list rather than null.
        coaches = linkedEntries(entry, "coaches").mapTo(ArrayList()) { ArticleInstructorInfo(it) }
        athletes = linkedEntries(entry, "athletes").mapTo(ArrayList()) { ArticleInstructorInfo(it) }
        equipment = linkedEntries(entry, "equipment").mapTo(ArrayList()) { EquipmentInfo(it) }
        sports = linkedEntries(entry, "sports").mapTo(ArrayList()) { EquipmentInfo(it) }
        block1 = blockPosition(entry, "block1")
        block2 = blockPosition(entry, "block2")
        block3 = blockPosition(entry, "block3")
        block4 = blockPosition(entry, "block4")
        block5 = blockPosition(entry, "block5")
        block6 = blockPosition(entry, "block6")
    }

    /**
     * Lists only the identity fields and the lock, leaving out the nested lists.
     */
    override fun toString(): String =
        "BlockArticleInfo(entryID=$entryID, title=$title, duration=$duration, isLocked=$isLocked)"

    private companion object {
        /** The resolved entries of a list-of-links field (unresolved links are already dropped). */
        fun linkedEntries(entry: CDAEntry, field: String): List<CDAEntry> =
            (entry.getField<Any?>(field) as? List<*>)?.filterIsInstance<CDAEntry>() ?: emptyList()

        /**
         * A missing or non-numeric field gives 0, which the class reads as no such block; a Double
         * such as 95.0 becomes 95, and any fraction is truncated by toInt.
         */
        fun blockPosition(entry: CDAEntry, field: String): Int =
            (entry.getField<Any?>(field) as? Number)?.toInt() ?: 0
    }
}
