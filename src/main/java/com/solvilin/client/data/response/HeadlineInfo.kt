/*
 * Reads a headline entry into text fields. Its ids come from the caller, with null becoming "",
 * and its title and regions come through ContentfulFields, with regions defaulting to ["All"].
 */
package com.solvilin.client.data.response

import com.contentful.java.cda.CDAEntry
import java.io.Serializable

/**
 * A headline message of the digital content (content type "headlineMessage"): its title and the
 * regions it is shown in.
 */
class HeadlineInfo(entry: CDAEntry, entryID: String?, contentTypeID: String?) : Serializable {
    var entryID: String = entryID ?: ""
    var contentTypeID: String = contentTypeID ?: ""
    var title: String = ContentfulFields.text(entry, "title") ?: ""
    var regionsArray: ArrayList<String> = ContentfulFields.regions(entry)
}
