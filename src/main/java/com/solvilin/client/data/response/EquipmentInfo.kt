/*
 * Turns a linked equipment or sport entry into a data class, taking the id from the entry and the
 * icon's URL from ArticleInstructorInfo.assetUrl.
 */
package com.solvilin.client.data.response

import com.contentful.java.cda.CDAEntry
import java.io.Serializable

/**
 * A piece of equipment or a sport linked from a Block video entry: fields title and icon (an
 * asset). Equal values make equal objects (an Intent copy matches its original);
 * selectedEquipment, the filter row's state, is not part of equality.
 */
data class EquipmentInfo(
    var id: String = "",
    var title: String? = null,
    var icon: String = ""
) : Serializable {

    /**
     * Declared outside the primary constructor, so equals, hashCode and copy leave it out.
     */
    var selectedEquipment: Boolean = false

    /**
     * title stays null when the field is missing, unlike id and icon, which fall back to "".
     */
    constructor(entry: CDAEntry) : this(
        id = entry.id() ?: "",
        title = entry.getField<Any?>("title")?.toString(),
        icon = ArticleInstructorInfo.assetUrl(entry.getField<Any?>("icon"))
    )
}
