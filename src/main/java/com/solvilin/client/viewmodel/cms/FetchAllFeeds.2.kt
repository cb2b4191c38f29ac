package com.solvilin.client.viewmodel.cms

import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.contentful.java.cda.QueryOperation
import com.solvilin.client.data.response.ContentfulType

/**
 * Returns every ArticleType3 entry in the subcategory, linked entries resolved two levels deep,
 * capped at 1000 (Contentful's page maximum).
 */
fun fetchAllFeeds(client: CDAClient, subCategoryId: String): CDAArray {
    return client.fetch(CDAEntry::class.java)
        .withContentType(ContentfulType.ArticleType3.value)
        .where("fields.subcategory.sys.id", QueryOperation.IsEqualTo, subCategoryId)
        .where("limit", "1000")
        .include(2)
        .all()
}
