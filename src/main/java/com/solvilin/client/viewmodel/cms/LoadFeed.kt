/*
 * Fetches one CMS entry by ID, converts it with createArticles using the saved tags, and publishes
 * either the article or a NoDataLayout error. The client it builds is stored in the caller's
 * ObjectRef for reuse.
 */
package com.solvilin.client.viewmodel.cms

import android.app.Activity
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.helpers.PreferenceHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

suspend fun loadFeed(activity: Activity, cdaClient: Ref.ObjectRef<CDAClient?>, model: CMSDetailViewModel, articleID: String) {
    val spaceID = activity.resources.getString(R.string.newsSpaceID)
    val previewToken = activity.resources.getString(R.string.newsPreviewToken)
    val token = activity.resources.getString(R.string.newsToken)
    val sandbox = activity.resources.getBoolean(R.bool.cmsSandbox)
    val environmentId = activity.resources.getString(R.string.newsEnvironmentID)
    cdaClient.element = if (sandbox) {
        CDAClient.builder().setSpace(spaceID).setToken(previewToken).preview().build()
    } else {
        CDAClient.builder().setSpace(spaceID).setToken(token).setEnvironment(environmentId).build()

    }
    // If the stored client is null, the function returns without touching the model.
    val client = cdaClient.element ?: return

    try {
        val position = GlobalScope.async {
            // blockingFirst waits for the first emitted entry inside the GlobalScope coroutine,
            // which the caller awaits.
            client.observe(CDAEntry::class.java).one(articleID).blockingFirst()
        }.await()

        // Tags saved in preferences as a JSON list
        var favoriteIds = arrayListOf<String>()
        val sharedPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
        val type = object : TypeToken<ArrayList<String>>() {}.type
        val gson = Gson()
        val json = sharedPreferences.getString("tags", null)
        // Missing or empty tags give an empty favorites list; malformed JSON throws and is
        // reported through the catch block.
        if (json != null && json.isNotEmpty()) {
            favoriteIds = gson.fromJson<Any>(json, type) as ArrayList<String>
        }
        val it = position as CDAEntry
        val cmsItem: ArticleInfo? = model.createArticles(it, favoriteIds)
        if (cmsItem != null) {
            model._onDataSource.value = cmsItem
        } else {
            val networkErrorInfo = NetworkContentErrorInfo(
                    NetworkErrorType.NoDataLayout.ordinal, "", "getFeeds"
            )
            model._onMessageError.value = networkErrorInfo
        }

        model._isViewLoading.postValue(true)
    }
    catch (ex: Exception) {
        // On any exception the error carries ex.toString(), and the loading flag is not posted.
        val networkErrorInfo = NetworkContentErrorInfo(
                NetworkErrorType.NoDataLayout.ordinal, ex.toString(), "getFeeds"
        )
        model._onMessageError.value = networkErrorInfo
    }
}
