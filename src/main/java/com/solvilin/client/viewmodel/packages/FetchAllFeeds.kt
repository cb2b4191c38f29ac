/*
 * Fetches up to 1000 Contentful entries of the packageBanner content type in one request.
 */
package com.solvilin.client.viewmodel.packages

import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry

suspend fun fetchAllFeeds(cdaClient: CDAClient) : CDAArray {
      // all() runs the request synchronously and returns the matching entries as a CDAArray.
      return  cdaClient.fetch(CDAEntry::class.java)
            .where("sys.contentType.sys.id[in]", "packageBanner")
            .where("limit", "1000")
            .all();
}
