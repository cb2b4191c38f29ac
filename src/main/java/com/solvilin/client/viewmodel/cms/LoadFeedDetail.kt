/*
 * Builds a CMS client from app resources, stores it in the caller's shared reference, then fetches
 * one entry by sub-category ID. The entry is filtered using tags saved as JSON in default
 * preferences and the active package names. The result, or an error, goes into the view model's
 * LiveData fields. Any exception becomes a NoResponse error carrying the exception text.
 */
package com.solvilin.client.viewmodel.cms

import android.app.Activity
import android.content.SharedPreferences
import com.contentful.java.cda.CDAClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.helpers.PreferenceHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

suspend fun loadFeedDetail(activity: Activity,
                           cdaClient: Ref.ObjectRef<CDAClient>,
                           viewModel: CMSSubCategoryViewModel,
                           cmsActivePackageNames:ArrayList<String>,
                           subCategoryID: String){

    val spaceID = activity.resources.getString(R.string.newsSpaceID)
    val previewToken = activity.resources.getString(R.string.newsPreviewToken)
    val token = activity.resources.getString(R.string.newsToken)
    // The sandbox flag picks the preview API with the preview token; otherwise the delivery token
    // and a named environment are used.
    val cmsSandboxEnabled = activity.resources.getBoolean(R.bool.cmsSandbox)

    val environmentID = activity.resources.getString(R.string.newsEnvironmentID)

    cdaClient.element = if(cmsSandboxEnabled)CDAClient.builder()
        .setSpace(spaceID)
        .setToken(previewToken)
        .preview()
        .build()
    else{
        CDAClient.builder()
            .setSpace(spaceID)
            .setToken(token)
            .setEnvironment(environmentID)
            .build()}

    // Both builder branches assign a client, so this return only runs if the reference is cleared
    // elsewhere.
    val cdaClientI = cdaClient.element ?: return

    try{
          // Because the fetch runs in GlobalScope, cancelling the caller does not cancel it; await
          // rethrows its failure into the catch below.
          val response = GlobalScope.async { fetchEntry(cdaClientI, subCategoryID) }
          val cdaEntry = response.await()


          val mPrefs: SharedPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
          val tagsString = mPrefs.getString("tags", null)
          var tags = ArrayList<String>()

          // A missing or empty "tags" value leaves the list empty, so filtering runs with no tags.
          if (!tagsString.isNullOrEmpty()) {
              val gson = Gson()
              val json = tagsString
              val type = object : TypeToken<ArrayList<String>>() {}.type
              tags = gson.fromJson(json, type)
          }

          // A null result is reported as the NoDataLayout error with an empty message.
          val obj = viewModel.getFilteredSubCategory(cdaEntry, tags, cmsActivePackageNames)

          obj?.let {
              viewModel._isViewLoading.postValue(true)
              viewModel._onDataSourceArticleDetail.value = obj
              return
          } ?: run {
              viewModel._isViewLoading.postValue(false)
              viewModel._onMessageError.value= NetworkErrorInfo(NetworkErrorType.NoDataLayout.ordinal,"")
              return
          }

    }catch (e : Exception){
        viewModel._isViewLoading.postValue(false)
        viewModel._onMessageError.value= NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal,e.toString())
        return
    }
}
