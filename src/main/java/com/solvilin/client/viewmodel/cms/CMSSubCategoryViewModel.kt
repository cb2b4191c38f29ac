/*
 * Fetches Contentful entries for one subcategory, filters them, and publishes the results, a
 * loading flag and errors through LiveData. getFeeds and getFeedDetail first check connectivity.
 * When online, they launch on viewModelScope and hand this ViewModel to body functions.
 * getAllFeeds runs up to three article queries concurrently and pushes each result through
 * getArticleList and createArticles into the shared articleList. articleList is cleared at the
 * start of each load. getFilteredSubCategory applies a similar package, tag and preview-lock
 * filter to a subcategory entry.
 */
package com.solvilin.client.viewmodel.cms

import android.app.Activity
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.contentful.java.cda.CDAResource
import com.contentful.java.cda.QueryOperation
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SubCategoryInfo
import com.solvilin.client.helpers.MethodHelper

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CMSSubCategoryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Shared accumulator for one load. getAllFeeds clears it, getArticleList appends to it, and
     * this same instance (not a copy) is assigned to _onDataSource.
     */
    private val articleList = ArrayList<ArticleInfo>()
    private val _onDataSource = MutableLiveData<ArrayList<ArticleInfo>>()
    val onDataSourceLiveData: LiveData<ArrayList<ArticleInfo>>
        get() = _onDataSource

    /**
     * Declared internal rather than private, so module code that is given this ViewModel instance
     * can write to these holders.
     */
    internal val _onDataSourceArticleDetail = MutableLiveData<SubCategoryInfo>()
    val onDataSourceArticleDetailLiveData: LiveData<SubCategoryInfo>
        get() = _onDataSourceArticleDetail

   internal val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean>
        get() = _isViewLoading

   internal val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo>
        get() = _onMessageError

    companion object {
        const val TAG = "CMSSubCategoryViewModel"
    }

    /**
     * Loading is set to true before the connectivity check, so the offline branch must reset it to
     * false. The offline error carries the NoInternetLayout ordinal as its code.
     */
    fun getFeedDetail(activity: Activity, subCategoryID: String, cmsActivePackageNames: ArrayList<String>) {
        _isViewLoading.postValue(true)
        val job: Any? = null

        if (MethodHelper.isConnectingToInternet()) {

            // Because this runs on viewModelScope, the coroutine is cancelled when the ViewModel
            // is cleared.
            viewModelScope.launch {
                getFeedDetailBody(activity,job, this@CMSSubCategoryViewModel, cmsActivePackageNames, subCategoryID)
            }

        } else {
            _isViewLoading.postValue(false)
            val errorinfo = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal,"No Internet")
            _onMessageError.value = errorinfo
        }


    }

    /**
     * Returns the subcategory if it passes the region check and meets one of three conditions,
     * tried in order: a shared package name, a shared tag, or the preview-locked flag. Only in the
     * last case is it marked locked. Otherwise it returns null.
     */
    internal fun getFilteredSubCategory(subCategory: CDAEntry, tagsList: ArrayList<String>, cmsActivePackageNames: ArrayList<String>): SubCategoryInfo? { // check subCategory item
        val entryId = subCategory.id()
        val subCategoryTypeId = subCategory.contentType().id()
        val subCategoryObject = SubCategoryInfo(subCategory, entryId)


        val packageNameArrayList = (subCategoryObject.packageNameArray)
        if (!packageNameArrayList.isNullOrEmpty()) {
            // The first package equal to an active package that also passes the region check
            // returns immediately. If the region check fails, looping continues, and the same
            // object is re-checked on every later match. For example, active ["a","b"] with
            // subcategory ["b"] matches on the second outer pass.
            if (packageNameArrayList.size > 0 && cmsActivePackageNames.size > 0) {
                for (activePackage in cmsActivePackageNames) {
                    for (subcategoryPackage in packageNameArrayList) {
                        if (subcategoryPackage == activePackage) { //Here check filters
                            val checkRegion = MethodHelper.checkSubCategoryRegion(subCategoryObject)
                            if (checkRegion) {
                                //Filtered package added
                                return subCategoryObject
                            }
                        }
                    }
                }
            }
        }
        val tagsArrayList = (subCategoryObject.tagsArray)
        if (!tagsArrayList.isNullOrEmpty()) {
            if (tagsArrayList.size > 0) {
                // With an empty tagsList this loop never runs, and control falls through to the
                // preview-lock check.
                for (entryTags in tagsList) {
                    for (subcategoryTags in tagsArrayList) {
                        if (subcategoryTags == entryTags) { //Here check filters

                            val checkRegion = MethodHelper.checkSubCategoryRegion(subCategoryObject)
                            if (checkRegion) {

                                //Filtered package added
                                return subCategoryObject
                            }
                        }
                    }
                }
            }
        }


        val isPreviewLocked = subCategoryObject.previewLocked
        // Fallback for entries that match no package or tag. They are still returned, but flagged
        // locked, provided the region allows them.
        if (isPreviewLocked) { //Here check filters
            val checkRegion = MethodHelper.checkSubCategoryRegion(subCategoryObject)
            if (checkRegion) {
                subCategoryObject.locked = true
                return subCategoryObject
            }
        }
        return null
    }

    /**
     * Unlike getFeedDetail, the loading flag is raised only after connectivity is confirmed.
     */
    fun getFeeds(activity: Activity, contentTypes: ArrayList<String>, tagsList: ArrayList<String>, activePackageNames: ArrayList<String>, skipValue: Int, subCategoryId: String) {

        if (MethodHelper.isConnectingToInternet()) {

            _isViewLoading.postValue(true)
            viewModelScope.launch {
                getFeedsBody(activity,this@CMSSubCategoryViewModel, contentTypes, tagsList, activePackageNames, skipValue, subCategoryId)
            }
        } else {
            _isViewLoading.postValue(false)
            val errorinfo = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal,"No Internet")
            _onMessageError.value = errorinfo
        }

    }

    internal suspend fun getAllFeeds(
        activity: Activity, client: CDAClient, contentTypes: ArrayList<String>, tagsList: ArrayList<String>,
        activePackageNames: ArrayList<String>, skipValue: Int, subCategoryId: String
    ) {
        // Clearing first makes each call replace the previous result rather than append to it.
        articleList.clear()

        try {
            var job1: Deferred<CDAArray?>? = null
            var job2: Deferred<CDAArray?>? = null
            var job3: Deferred<CDAArray?>? = null


            // A type is queried only if its value appears in contentTypes. Each query selects
            // entries whose subcategory link id equals subCategoryId, asks for up to 1000 items,
            // and resolves linked entries two levels deep.
            if (contentTypes.contains(ContentfulType.ArticleType1.value)) {
                job1 = GlobalScope.async {

                    client
                        .fetch(CDAEntry::class.java)
                        .withContentType(ContentfulType.ArticleType1.value)
                        .where("fields.subcategory.sys.id", QueryOperation.IsEqualTo, subCategoryId)
                        .where("limit", "1000")
                        .include(2)
                        .all()
                }
            }
            if (contentTypes.contains(ContentfulType.ArticleType2.value)) {
                job2 = GlobalScope.async {

                    client
                        .fetch(CDAEntry::class.java)
                        .withContentType(ContentfulType.ArticleType2.value)
                        .where("fields.subcategory.sys.id", QueryOperation.IsEqualTo, subCategoryId)
                        .where("limit", "1000")
                        .include(2)
                        .all()
                }
            }
            if (contentTypes.contains(ContentfulType.ArticleType3.value)) {
                job3 = GlobalScope.async {

                    client
                        .fetch(CDAEntry::class.java)
                        .withContentType(ContentfulType.ArticleType3.value)
                        .where("fields.subcategory.sys.id", QueryOperation.IsEqualTo, subCategoryId)
                        .where("limit", "1000")
                        .include(2)
                        .all()
                }
            }

            // All requests are started before any await, so they run concurrently. A type that was
            // not requested leaves a null response and is skipped below.
            val articlesResponse1 = job1?.await()
            val articlesResponse2 = job2?.await()
            val articlesResponse3 = job3?.await()

            // Get Articles
            val itemsArrayArticleType1 = articlesResponse1?.items()
            val totalOfArticleType1 = articlesResponse1?.total()
            if (itemsArrayArticleType1 != null) {
                // Calling order fixes list order: type 1 entries first, then types 2 and 3. When
                // an entryID repeats across types, the first one kept wins.
                getArticleList(itemsArrayArticleType1, tagsList)
            }

            val itemsArrayArticleType2 = articlesResponse2?.items()
            val totalOfArticleType2 = articlesResponse2?.total()
            if (itemsArrayArticleType2 != null) {
                getArticleList(itemsArrayArticleType2, tagsList)
            }

            val itemsArrayArticleType3 = articlesResponse3?.items()
            val totalOfArticleType3 = articlesResponse3?.total()
            if (itemsArrayArticleType3 != null) {
                getArticleList(itemsArrayArticleType3, tagsList)
            }

            // Reached only if every await succeeded. An exception at any earlier point skips this
            // assignment, even if articleList was partly filled.
            _onDataSource.value = articleList
            _isViewLoading.postValue(false)

        } catch (e: Exception) {
            _isViewLoading.postValue(false)
            // Any failure, whether from the fetch, an await or a cast, is reported as
            // NoDataMessage with the exception text as its message.
            val errorinfo = NetworkErrorInfo(NetworkErrorType.NoDataMessage.ordinal,e.toString())
            _onMessageError.value = errorinfo
        }
    }

    /**
     * Each resource is cast to CDAEntry. Any other resource type throws, and getAllFeeds catches
     * it. Duplicate detection scans the whole list for each item, so the cost grows with the
     * square of the item count.
     */
    private fun getArticleList(itemsArrayArticleType: List<CDAResource>, tagsList: ArrayList<String>) {
        for (item in itemsArrayArticleType) {
            val articleObject = createArticles(item as CDAEntry, tagsList)
            if (articleObject != null) {
                val itemMatch = articleList.find { it.entryID == articleObject.entryID }
                if (itemMatch == null) {
                    articleList.add(articleObject)
                }
            }
        }
    }

    /**
     * Mirrors the tag and preview-lock part of getFilteredSubCategory, but matches the article's
     * slugs against tagsList and uses the article region check. Example: slugs ["x"] with tags
     * ["y","x"] returns on the second tag if the region passes. If the region fails but
     * previewLocked is true and the region passes there, the article is returned with locked set.
     */
    private fun createArticles(article: CDAEntry, tagsList: ArrayList<String>): ArticleInfo? {
        val articleId = article.id()
        val articleTypeId = article.contentType().id()
        val articleData = ArticleInfo(article, articleId, articleTypeId)

        if (!articleData.slugArray.isNullOrEmpty()) {
            // An empty tagsList skips slug matching entirely, so only preview-locked articles can
            // be returned.
            if ((articleData.slugArray!!.isNotEmpty()) && (tagsList.size > 0)) {
                for (tag in tagsList) {
                    for (articleSlug in articleData.slugArray!!) {
                        if (articleSlug == tag) { //Here check filters
                            val checkRegion = MethodHelper.checkArticleRegion(articleData)
                            if (checkRegion) {
                                return articleData
                            }
                        }
                    }
                }
            }
        }
        val isPreviewLocked = articleData.previewLocked
        if (isPreviewLocked) { //Here check filters
            val checkRegion = MethodHelper.checkArticleRegion(articleData)
            if (checkRegion) {
                articleData.locked = true
                return articleData
            }
        }
        // Null tells getArticleList to leave the article out.
        return null
    }
}
