package com.solvilin.client.viewmodel.cms

import android.app.Activity
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.R

/**
 * The client of the digital content's Contentful space (the "news" space): with R.bool.cmsSandbox
 * the preview API with the preview token (unpublished content too), otherwise the delivery token
 * on the configured environment.
 */
internal fun newsClient(activity: Activity): CDAClient {
    val resources = activity.resources
    val space = resources.getString(R.string.newsSpaceID)
    return if (resources.getBoolean(R.bool.cmsSandbox)) {
        CDAClient.builder().setSpace(space).setToken(resources.getString(R.string.newsPreviewToken)).preview().build()
    } else {
        CDAClient.builder().setSpace(space).setToken(resources.getString(R.string.newsToken))
            .setEnvironment(resources.getString(R.string.newsEnvironmentID)).build()
    }
}

/**
 * The Digital tab's load: builds the news client and lets the view model fetch and group the
 * entries of contentTypes (comma separated) from skipValue on.
 */
suspend fun fetchFeeds(
    activity: Activity,
    model: CMSHomeViewModel,
    contentTypes: String,
    tagsList: ArrayList<String>,
    activePackageNames: ArrayList<String>,
    skipValue: Int
) {
    model.getAllFeeds(activity, newsClient(activity), contentTypes, tagsList, activePackageNames, skipValue)
}

/** The entry with this id, its links resolved; throws when there is none or the request fails. */
fun fetchEntry(client: CDAClient, entryID: String): CDAEntry =
    client.fetch(CDAEntry::class.java).include(2).one(entryID)
