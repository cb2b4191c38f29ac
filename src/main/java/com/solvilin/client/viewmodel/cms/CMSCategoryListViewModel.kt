/*
 * Loads a category's content-management entries and turns them into a grouped, sorted feed list
 * that observers read through LiveData. The public entry points check connectivity, then either
 * launch coroutines in viewModelScope or publish a "No Internet" error. getAllFeeds fetches the
 * requested article types in parallel and passes each entry through createArticles. It merges the
 * results into the shared articleList, without duplicates, and hands them to createFeed, which
 * groups articles under accepted subcategories. Every acceptance rule also requires the matching
 * MethodHelper region check to pass.
 */
package com.solvilin.client.viewmodel.cms

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.contentful.java.cda.CDAResource
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.CategoryInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.data.response.FeedInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SubCategoryInfo
import com.solvilin.client.helpers.MethodHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CMSCategoryListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the feed list that getAllFeeds publishes; observers get the read-only view below.
     */
    private val _onDataSource: MutableLiveData<ArrayList<FeedInfo>> = MutableLiveData()
    val onDataSourceLiveData: LiveData<ArrayList<FeedInfo>> = _onDataSource

    /**
     * Internal so that other code in the module can post to it; nothing in this class writes it.
     */
    internal val _onDataSourceArticleDetail: MutableLiveData<CategoryInfo> = MutableLiveData()
    val onDataSourceArticleDetailLiveData: LiveData<CategoryInfo> =
        _onDataSourceArticleDetail


    /**
     * Set true when a fetch starts. Reset to false on the offline branches and at the end of
     * getAllFeeds, whether it succeeds or fails.
     */
    internal val _isViewLoading = MutableLiveData<Boolean>()

    val isViewLoading: LiveData<Boolean> = _isViewLoading

    /**
     * Each error carries a NetworkErrorType ordinal plus a message text, such as "No Internet" or
     * an exception string.
     */
    internal val _onMessageError = MutableLiveData<NetworkErrorInfo>()


    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    /**
     * Working list that getAllFeeds clears and getArticleList fills. getArticleList keeps each
     * entryID at most once.
     */
    private val articleList = ArrayList<ArticleInfo>()


    companion object {
        const val TAG = "CMSCategoryListViewModel"
    }


    /**
     * Posts the loading flag before checking connectivity, unlike getFeeds. The launched work goes
     * to getFeedDetailCoroutine together with this view model and an empty reference holder.
     */
    fun getFeedDetail(
        activity: Activity,
        categoryID: String,
        cmsActivePackageNames: ArrayList<String>
    ) {
        _isViewLoading.postValue(true)
        // Starts with no element; it is passed to the coroutine so that a value can be stored in
        // it there.
        val cdaEntry: Ref.ObjectRef<Any> = Ref.ObjectRef()
        val isConnectingToInternet = MethodHelper.isConnectingToInternet()
        if (isConnectingToInternet) {
            viewModelScope.launch {
                getFeedDetailCoroutine(
                    activity, cdaEntry,
                    this@CMSCategoryListViewModel, cmsActivePackageNames, categoryID
                )
            }
        } else {
            _isViewLoading.postValue(false)
            val networkErrorInfo =
                NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            // setValue is synchronous and must run on the main thread, while the postValue above
            // is deferred. Observers therefore receive this error before the loading flag turns
            // false.
            _onMessageError.value = networkErrorInfo
        }
    }


    /**
     * Returns the category as soon as one rule passes its region check, tried in this order: a
     * package-name match, a tag match, then preview lock. It returns null if none pass. Example:
     * active packages ["a","b"] and category packages ["b"] match on "b"; if the region check then
     * fails, the tag rules are still tried.
     */
    internal fun createCategory(
        cdaEntry: CDAEntry,
        tagsList: ArrayList<String>,
        cmsActivePackageNames: ArrayList<String>
    ): CategoryInfo? {
        val categoryInfo = CategoryInfo(cdaEntry, cdaEntry.id())
        cdaEntry.contentType().id()
        val packageNames = categoryInfo.packageNameArray
        // If either package list is null or empty, the code skips straight to tag matching. An
        // empty tagsList just makes the tag loop run zero times.
        if (packageNames != null && packageNames.isNotEmpty() && cmsActivePackageNames.isNotEmpty()) {
            for (packageName in cmsActivePackageNames) {
                for (catPackageName in packageNames) {
                    if (catPackageName == packageName
                        && MethodHelper.checkCategoryRegion(categoryInfo)
                    )
                        return categoryInfo
                }
            }
        }
        val tags = categoryInfo.tagsArray
        if (tags != null && tags.isNotEmpty()) {
            for (tag in tagsList) {
                for (catTag in tags) {
                    if (catTag == tag && MethodHelper.checkCategoryRegion(categoryInfo))
                        return categoryInfo
                }
            }
        }
        // Only this fallback marks the category as locked. A category accepted by package or tag
        // keeps isLocked as it was.
        if (categoryInfo.previewLocked && MethodHelper.checkCategoryRegion(categoryInfo)) {
            categoryInfo.isLocked = true
            return categoryInfo
        }
        return null
    }


    /**
     * The loading flag is posted only on the online branch. skipValue and categoryId pass
     * unchanged to getFeedsCoroutine.
     */
    fun getFeeds(
        activity: Activity,
        contentTypes: ArrayList<String>,
        tagsList: ArrayList<String>,
        activePackageNames: ArrayList<String>,
        skipValue: Int,
        categoryId: String
    ) {
        val isConnectingToInternet = MethodHelper.isConnectingToInternet()
        if (isConnectingToInternet) {
            _isViewLoading.postValue(true)
            viewModelScope.launch {
                getFeedsCoroutine(
                    activity,
                    this@CMSCategoryListViewModel,
                    contentTypes,
                    tagsList,
                    activePackageNames,
                    skipValue, categoryId
                )
            }
        } else {
            _isViewLoading.postValue(false)
            val networkErrorInfo =
                NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            _onMessageError.value = networkErrorInfo
        }
    }


    /**
     * Starts one async fetch for each content type listed in articleType, then awaits them in a
     * fixed order: type 1, type 2, type 3. getArticleList keeps the first copy of each entryID, so
     * an entry returned by both type 1 and type 3 stays in its type 1 form. The result goes
     * through setValue, so this must resume on the main thread.
     */
    internal suspend fun getAllFeeds(
        activity: Activity,
        client: CDAClient,
        articleType: ArrayList<String>,
        tagsList: ArrayList<String>,
        cmsActivePackageNames: ArrayList<String>,
        currentTab: Int,
        categoryID: String
    ) {
        // Without this clear, articles from the previous call would be merged into the new feed.
        articleList.clear()
        try {
            // A type that is missing from articleType gives a null Deferred, and the safe calls
            // below then skip that type entirely.
            val typeCoroutine = if (articleType.contains(ContentfulType.ArticleType1.value)) {
                GlobalScope.async {
                    fetchArticleType1(client, categoryID)
                }
            } else {
                null
            }

            val guideCoroutine = if (articleType.contains(ContentfulType.ArticleType2.value)) {
                GlobalScope.async {
                    fetchArticleType2(client, categoryID)
                }
            } else {
                null
            }
            val adviceCoroutine = if (articleType.contains(ContentfulType.ArticleType3.value)) {
                GlobalScope.async {
                    fetchArticleType3(client, categoryID)
                }
            } else {
                null
            }
            // await rethrows any failure from a fetch, which lands in the catch block below.
            val typeArray = typeCoroutine?.await()
            val guideArray = guideCoroutine?.await()
            val adviceArray = adviceCoroutine?.await()


            val itemsArrayType1 = typeArray?.items()
            typeArray?.total()
            itemsArrayType1?.let {
                getArticleList(itemsArrayType1, tagsList)
            }

            val itemsArrayGuide = guideArray?.items()
            guideArray?.total()
            itemsArrayGuide?.let {
                getArticleList(itemsArrayGuide, tagsList)
            }

            val itemsArrayAdvice = adviceArray?.items()
            adviceArray?.total()
            itemsArrayAdvice?.let {
                getArticleList(itemsArrayAdvice, tagsList)
            }

            val feedArraList = createFeed(articleList, tagsList, cmsActivePackageNames)
            _onDataSource.value = feedArraList
            _isViewLoading.postValue(false)

        } catch (exception: Exception) {
            // Any failure in fetching or building the feed is reported as NoDataMessage with the
            // exception text; the loading flag is reset on this path too.
            _isViewLoading.postValue(false)
            val networkErrorInfo = NetworkErrorInfo(
                NetworkErrorType.NoDataMessage.ordinal,
                exception.toString()
            )
            _onMessageError.value = networkErrorInfo
        }
    }

    /**
     * The cast assumes every resource is a CDAEntry; any other resource throws, which the catch in
     * getAllFeeds turns into a NoDataMessage error. Articles rejected by createArticles are
     * dropped. Each duplicate check scans the whole of articleList.
     */
    private fun getArticleList(
        itemsArrayArticleType: List<CDAResource>,
        tagsList: ArrayList<String>
    ) {
        itemsArrayArticleType.forEach {
            val articleEntry = it as CDAEntry
            val tempArticle = createArticles(articleEntry, tagsList)
            if (tempArticle != null) {
                val contain = articleList.any { it.entryID == tempArticle.entryID }
                if (contain.not()) {
                    articleList.add(tempArticle)
                }
            }
        }
    }

    /**
     * Walks the articles in order and keeps accepted subcategories in listSubCategory. An article
     * with an empty subCategoryID, or whose subcategory was rejected, becomes a standalone feed
     * (isArticle true). Otherwise it joins the single feed for its subcategory, which is created
     * on first use.
     */
    private fun createFeed(
        articleList: ArrayList<ArticleInfo>,
        tagsList: ArrayList<String>,
        cmsActivePackageNames: ArrayList<String>
    ): ArrayList<FeedInfo> {

        val listSubCategory = ArrayList<SubCategoryInfo>()
        val mainFeedList = ArrayList<FeedInfo>()
        val tempFeedList = ArrayList<FeedInfo>()

        articleList.forEach {
            val subCategory =
                getFilteredSubCategory(it.subCategory, tagsList, cmsActivePackageNames)
            if (subCategory != null) {
                // When two articles carry the same subcategory ID, the first accepted copy is the
                // one kept.
                val contain = listSubCategory.any { it.entryID == subCategory.entryID }
                if (contain.not()) {
                    listSubCategory.add(subCategory)
                }
            }
            if (it.subCategoryID.isEmpty()) {
                val feed = FeedInfo(true, it)
                mainFeedList.add(feed)
            } else {
                // listSubCategory holds only subcategories seen so far, including the one just
                // added for this article.
                val filteredSubCategory = listSubCategory.filter { subCatRawType ->
                    subCatRawType.entryID == it.subCategoryID
                }
                if (filteredSubCategory.isNotEmpty()) {
                    // Example: articles A1 and A2 both have subCategoryID "s1", and s1 is
                    // accepted. For A1 no feed exists yet, so a new feed [A1] is added. For A2 the
                    // feed is found, its list becomes [A1, A2], and a new FeedInfo replaces the
                    // old one at the same position.
                    val tempSubCategoryFeed = mainFeedList.filter { feedInfo ->
                        feedInfo.subCategoryID == filteredSubCategory[0].entryID
                    }
                    if (tempSubCategoryFeed.isNotEmpty()) {
                        val tempSubCategoryArticle = tempSubCategoryFeed[0].subCategoryArticles
                        // This appends to the list already held by the existing feed. If that list
                        // is null, the article is silently left out.
                        tempSubCategoryArticle?.add(it)
                        val subCategoryFeed = FeedInfo(
                            false, filteredSubCategory[0].entryID,
                            filteredSubCategory[0], tempSubCategoryArticle
                        )
                        val position =
                            mainFeedList.indexOfFirst { obj -> obj.subCategoryID == it.subCategoryID }
                        mainFeedList[position] = subCategoryFeed
                    } else {
                        val tempArticleList = ArrayList<ArticleInfo>()
                        tempArticleList.add(it)
                        val subCategoryFeed = FeedInfo(
                            false, filteredSubCategory[0].entryID,
                            filteredSubCategory[0], tempArticleList
                        )
                        mainFeedList.add(subCategoryFeed)
                    }
                } else {
                    // The article names a subcategory that was not accepted, so it is shown on its
                    // own.
                    val feed = FeedInfo(true, it)
                    mainFeedList.add(feed)
                }
            }
        }

        // Sorted sub-category feeds come first, followed by the sorted standalone articles
        val tempMainFeedList = mainFeedList.filter { it.isArticle }
            .sortedWith(FeedArticleOrder()).toCollection(ArrayList())
        val tempSubCatFeedList = mainFeedList.filter { !it.isArticle }
            .sortedWith(FeedSubCategoryOrder()).toCollection(ArrayList())
        // The two groups are sorted separately, so the comparators never compare a subcategory
        // feed with a standalone article.
        tempFeedList.addAll(tempSubCatFeedList)
        tempFeedList.addAll(tempMainFeedList)
        return tempFeedList
    }

    /**
     * Accepts the article when one of its slugs equals an entry in tagsList and the article region
     * check passes. Otherwise it falls back to preview lock, the only path that sets isLocked. An
     * empty tagsList leaves only the preview-lock path.
     */
    private fun createArticles(
        cdaEntry: CDAEntry,
        tagsList: ArrayList<String>
    ): ArticleInfo? {
        val articleInfo = ArticleInfo(cdaEntry, cdaEntry.id(), cdaEntry.contentType().id())
        val slugArray = articleInfo.slugArray
        if (slugArray != null && slugArray.isNotEmpty() && tagsList.isNotEmpty()) {
            for (slug in tagsList) {
                for (articleSlug in slugArray) {
                    if (articleSlug == slug
                        && MethodHelper.checkArticleRegion(articleInfo)
                    )
                        return articleInfo
                }
            }
        }
        if (articleInfo.previewLocked && MethodHelper.checkArticleRegion(articleInfo)) {
            articleInfo.isLocked = true
            return articleInfo
        }
        return null
    }


    /**
     * Applies the same three rules as createCategory, with the subcategory region check, and
     * returns null for a null input. When preview lock applies, isLocked is set on the object
     * passed in, which is the article's own subCategory, so the change is also visible through
     * that article.
     */
    private fun getFilteredSubCategory(
        articleSubCategory: SubCategoryInfo?,
        tagsList: ArrayList<String>,
        cmsActivePackageNames: ArrayList<String>
    ): SubCategoryInfo? {
        if (articleSubCategory != null) {
            val packageNames = articleSubCategory.packageNameArray
            if (packageNames != null && packageNames.isNotEmpty() && cmsActivePackageNames.isNotEmpty()) {
                for (packageName in cmsActivePackageNames) {
                    for (subCatPackageName in packageNames) {
                        if (subCatPackageName == packageName
                            && MethodHelper.checkSubCategoryRegion(articleSubCategory)
                        )
                            return articleSubCategory
                    }
                }
            }
            val tags = articleSubCategory.tagsArray
            if (tags != null && tags.isNotEmpty()) {
                for (tag in tagsList) {
                    for (subCatTag in tags) {
                        if (subCatTag == tag
                            && MethodHelper.checkSubCategoryRegion(articleSubCategory)
                        )
                            return articleSubCategory
                    }
                }
            }
            if (articleSubCategory.previewLocked
                && MethodHelper.checkSubCategoryRegion(articleSubCategory)
            ) {
                articleSubCategory.isLocked = true
                return articleSubCategory
            }
        }
        return null
    }



}
