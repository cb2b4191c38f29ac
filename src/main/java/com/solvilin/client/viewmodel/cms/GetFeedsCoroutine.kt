package com.solvilin.client.viewmodel.cms

import android.app.Activity
import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.contentful.java.cda.QueryOperation
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.helpers.PreferenceHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The category screen's list: builds the news client and lets the view model fetch the category's
 * articles of the given content types (skipValue is the view model's currentTab).
 */
suspend fun getFeedsCoroutine(
    activity: Activity,
    model: CMSCategoryListViewModel,
    contentTypes: ArrayList<String>,
    tagsList: ArrayList<String>,
    activePackageNames: ArrayList<String>,
    skipValue: Int,
    categoryId: String
) {
    model.getAllFeeds(activity, newsClient(activity), contentTypes, tagsList, activePackageNames, skipValue, categoryId)
}

/**
 * The category screen's header: loads the category entry (kept in cdaEntry), then publishes it if
 * the member may see it (package, tag or preview rule of createCategory); otherwise a NoDataLayout
 * error. A failed request publishes NoResponse with the exception's text.
 */
suspend fun getFeedDetailCoroutine(
    activity: Activity,
    cdaEntry: Ref.ObjectRef<Any>,
    model: CMSCategoryListViewModel,
    cmsActivePackageNames: ArrayList<String>,
    categoryID: String
) {
    try {
        val client = newsClient(activity)
        val entry = withContext(Dispatchers.IO) { fetchEntry(client, categoryID) }
        cdaEntry.element = entry
        val tagsString = PreferenceHelper.defaultPrefs(OFSApplication.context).getString("tags", null)
        val tags: ArrayList<String> = if (tagsString.isNullOrEmpty()) ArrayList()
        else Gson().fromJson(tagsString, object : TypeToken<ArrayList<String>>() {}.type)
        val category = model.createCategory(entry, tags, cmsActivePackageNames)
        if (category != null) {
            model._isViewLoading.postValue(false)
            model._onDataSourceArticleDetail.value = category
        } else {
            model._isViewLoading.postValue(false)
            model._onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoDataLayout.ordinal, "")
        }
    } catch (e: Exception) {
        model._isViewLoading.postValue(false)
        model._onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, e.toString())
    }
}

private fun fetchArticleType(client: CDAClient, contentType: ContentfulType, categoryID: String): CDAArray =
    client.fetch(CDAEntry::class.java)
        .withContentType(contentType.value)
        .where("fields.category.sys.id", QueryOperation.IsEqualTo, categoryID)
        .where("limit", "1000")
        .include(2)
        .all()

/** The category's articles (ArticleType1), up to 1000, links resolved two levels deep. */
fun fetchArticleType1(client: CDAClient, categoryID: String): CDAArray =
    fetchArticleType(client, ContentfulType.ArticleType1, categoryID)

/** The category's recipes (ArticleType2). */
fun fetchArticleType2(client: CDAClient, categoryID: String): CDAArray =
    fetchArticleType(client, ContentfulType.ArticleType2, categoryID)

/** The category's videos (ArticleType3). */
fun fetchArticleType3(client: CDAClient, categoryID: String): CDAArray =
    fetchArticleType(client, ContentfulType.ArticleType3, categoryID)
