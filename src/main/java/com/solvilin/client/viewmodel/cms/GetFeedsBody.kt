package com.solvilin.client.viewmodel.cms

import android.app.Activity
import com.contentful.java.cda.CDAClient
import kotlin.jvm.internal.Ref

/**
 * The subcategory screen's list: builds the news client and lets the view model fetch the
 * subcategory's articles of the given content types.
 */
suspend fun getFeedsBody(
    activity: Activity,
    model: CMSSubCategoryViewModel,
    contentTypes: ArrayList<String>,
    tagsList: ArrayList<String>,
    activePackageNames: ArrayList<String>,
    skipValue: Int,
    subCategoryId: String
) {
    model.getAllFeeds(activity, newsClient(activity), contentTypes, tagsList, activePackageNames, skipValue, subCategoryId)
}

/**
 * The subcategory screen's header (opened by id, e.g. from a deep link): loads the subcategory
 * entry and publishes it if the member may see it. job is not used.
 */
suspend fun getFeedDetailBody(
    activity: Activity,
    job: Any?,
    model: CMSSubCategoryViewModel,
    cmsActivePackageNames: ArrayList<String>,
    subCategoryID: String
) {
    loadFeedDetail(activity, Ref.ObjectRef<CDAClient>(), model, cmsActivePackageNames, subCategoryID)
}
