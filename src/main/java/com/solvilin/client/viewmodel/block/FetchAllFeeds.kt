/*
 * Builds one Contentful delivery query for entries of the given content type whose module link
 * points at moduleId. Linked entries are resolved two levels deep, and the matching entries are
 * returned as one array.
 */
package com.solvilin.client.viewmodel.block

import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.contentful.java.cda.QueryOperation

fun fetchAllFeeds(client: CDAClient, contentType: String, moduleId: String): CDAArray {
    return client.fetch(CDAEntry::class.java)
            .withContentType(contentType)
            .where("fields.module.sys.id", QueryOperation.IsEqualTo, moduleId)
            .where("limit", "1000")
            .include(2)
            .all()
}
