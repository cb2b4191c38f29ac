/*
 * Loads every entry of one content type from the CMS, turns each into an ArticleInfo and publishes
 * the grown list on the view model. Connection settings come from app resources. The fetch runs in
 * a GlobalScope coroutine that the caller awaits, and the saved tags are passed into each
 * conversion. Any failure is only logged and leaves model state as it was.
 */
package com.solvilin.client.viewmodel.cms

import android.app.Activity
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.contentful.java.cda.QueryOperation
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.AppType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

suspend fun loadAllMoreVideos(activity: Activity, model: CMSDetailViewModel, articleList: ArrayList<ArticleInfo>, contentType: String) {
    val spaceID = activity.resources.getString(R.string.newsSpaceID)
    val previewToken = activity.resources.getString(R.string.newsPreviewToken)
    val token = activity.resources.getString(R.string.newsToken)
    val sandbox = activity.resources.getBoolean(R.bool.cmsSandbox)
    val environmentId = activity.resources.getString(R.string.newsEnvironmentID)
    // The sandbox flag picks the preview token and preview endpoint with no environment; otherwise
    // the delivery token and configured environment ID are used.
    val cdaClient = if (sandbox) {
        CDAClient.builder().setSpace(spaceID).setToken(previewToken).preview().build()
    } else {
        CDAClient.builder().setSpace(spaceID).setToken(token).setEnvironment(environmentId).build()

    } ?: return

    try {
        // The blocking fetch runs inside GlobalScope.async and is awaited, so this job belongs to
        // no caller scope.
        val resources = GlobalScope.async {
            // Block apps only list entries that have a publish date
            if (activity.resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                cdaClient.fetch(CDAEntry::class.java).withContentType(contentType).where("fields.publishDateTime", QueryOperation.Exists).where("limit", "1000").all()
            }
            else {
                cdaClient.fetch(CDAEntry::class.java).where("sys.contentType.sys.id[in]", contentType).where("limit", "1000").all()
            }
        }.await()

        val entries = resources.items()

        // Tags saved in preferences as a JSON list
        var favoriteIds = arrayListOf<String>()
        val sharedPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
        val type = object : TypeToken<ArrayList<String>>() {}.type
        val gson = Gson()
        val json = sharedPreferences.getString("tags", null)
        // A missing or empty "tags" value leaves favoriteIds empty; a malformed JSON value throws
        // and ends in the catch below.
        if (json != null && json.isNotEmpty()) {
            favoriteIds = gson.fromJson<Any>(json, type) as ArrayList<String>
        }

        for (i in entries.indices) {
            val el = entries[i]
            // Entries for which createArticles returns null are skipped; the rest are appended to
            // the caller's list, which is never cleared here, so repeated calls add to earlier
            // results.
            val cmsItem: ArticleInfo? = model.createArticles(el as CDAEntry, favoriteIds)
            if (cmsItem != null) {
                articleList.add(cmsItem)
            }
        }

        // The same list instance the caller passed in is published, and only then is the loading
        // flag posted.
        model._moreVideoListData.value = articleList
        model._isViewLoading.postValue(true)
    }
    catch (ex: Exception) {
        val networkErrorInfo = NetworkContentErrorInfo(
            NetworkErrorType.NoDataMessage.ordinal, ex.toString(), "getMoreVideos"
        )
        LogEx.d("CMSDetailActivity", networkErrorInfo.toString())
    }
}
