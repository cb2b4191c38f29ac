/*
 * Fetches Contentful entries as one page of up to 1000 results, with links resolved two levels
 * deep, either by content type or by article subcategory.
 */
package com.solvilin.client.viewmodel.cms

import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.contentful.java.cda.QueryOperation
import com.solvilin.client.data.response.ContentfulType

/**
 * contentTypes is matched with the [in] operator, so it may hold several comma-separated type IDs,
 * and skipValue sets the page offset.
 */
private fun fetchAllFeeds(client: CDAClient, contentTypes: String, skipValue: Int): CDAArray {
    return client.fetch(CDAEntry::class.java)
        .where("sys.contentType.sys.id[in]", contentTypes)
        .where("limit", "1000")
        .skip(skipValue)
        .include(2)
        .all()
}

/**
 * Only entries of ArticleType3 whose subcategory link matches subCategoryId are returned, at most
 * 1000, because no skip is applied.
 */
fun fetchAllFeeds(client: CDAClient, subCategoryId: String): CDAArray {
    return client.fetch(CDAEntry::class.java)
        .withContentType(ContentfulType.ArticleType3.value)
        .where("fields.subcategory.sys.id", QueryOperation.IsEqualTo, subCategoryId)
        .where("limit", "1000")
        .include(2)
        .all()
}
