/*
 * Gives typed, null-tolerant reads of CDAEntry fields, and the entry classes build on them. Each
 * reader fetches the raw field as Any? and casts or filters it, so a missing or wrongly typed
 * field gives a default instead of an exception. entries underlies tagSlugs and regions, and text
 * then reads the linked entries' slug or regionName.
 */
package com.solvilin.client.data.response

import com.contentful.java.cda.CDAEntry

/**
 * Reads the fields shared by the digital content's entries (articles, categories, subcategories,
 * headlines), as the CDA client gives them: numbers as Double, links already resolved to entries
 * and assets, lists of links as lists of entries.
 */
internal object ContentfulFields {

    /**
     * A non-string value comes back as its toString text; only a missing field gives null.
     */
    fun text(entry: CDAEntry, field: String): String? = entry.getField<Any?>(field)?.toString()

    /**
     * Any Number is accepted; a missing or non-numeric field gives 0.0.
     */
    fun number(entry: CDAEntry, field: String): Double = (entry.getField<Any?>(field) as? Number)?.toDouble() ?: 0.0

    /**
     * Only a real Boolean counts, so the string "true" or a missing field gives false.
     */
    fun flag(entry: CDAEntry, field: String): Boolean = entry.getField<Any?>(field) as? Boolean ?: false

    /**
     * Items that are not entries, such as assets, are dropped, and a missing field gives an empty
     * list, never null.
     */
    fun entries(entry: CDAEntry, field: String): List<CDAEntry> =
        (entry.getField<Any?>(field) as? List<*>)?.filterIsInstance<CDAEntry>() ?: emptyList()

    /** A list of plain strings (e.g. packageName, ingredients); null when the entry has none. */
    fun strings(entry: CDAEntry, field: String): ArrayList<String>? =
        (entry.getField<Any?>(field) as? List<*>)?.filterIsInstance<String>()?.toCollection(ArrayList())

    /** The slugs of the linked tag entries ("tags": links to entries with a "slug"); null for none. */
    fun tagSlugs(entry: CDAEntry): ArrayList<String>? =
        entries(entry, "tags").mapNotNull { text(it, "slug") }.toCollection(ArrayList()).takeIf { it.isNotEmpty() }

    /** The region names of the linked region entries ("regionName"), or ["All"] when none is named. */
    fun regions(entry: CDAEntry): ArrayList<String> =
        entries(entry, "regionName").mapNotNull { text(it, "regionName") }.toCollection(ArrayList())
            .ifEmpty { arrayListOf("All") }
}
