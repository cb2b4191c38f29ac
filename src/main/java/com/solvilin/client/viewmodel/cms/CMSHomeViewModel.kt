/*
 * Loads content entries from a Contentful space, sorts them into headlines and articles, and
 * publishes them with a per-category feed through LiveData. getFeeds checks connectivity, raises
 * the loading flag and launches fetchFeeds in viewModelScope, passing this ViewModel along.
 * getAllFeeds queries entries for the given content types, filters each one by region, tags,
 * package names and preview lock, and collects the survivors in shared fields. It then builds
 * category feeds and posts a Triple of headlines, articles and category feeds. The headline and
 * article lists persist across a follow-up page request and are cleared only after a result is
 * published.
 */
package com.solvilin.client.viewmodel.cms

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAContentType
import com.contentful.java.cda.CDAEntry
import com.contentful.java.cda.CDAResource
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.CategoryFeedInfo
import com.solvilin.client.data.response.CategoryInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.data.response.FeedInfo
import com.solvilin.client.data.response.HeadlineInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SubCategoryInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CMSHomeViewModel(application: Application) : AndroidViewModel(application) {


    /**
     * Carries the final result as headlines, articles and category feeds, in that order; a new
     * value is set only once every requested page has been processed.
     */
    private val _onDataSource =
            MutableLiveData<Triple<ArrayList<HeadlineInfo>, ArrayList<ArticleInfo>, ArrayList<CategoryFeedInfo>>>()
    val onDataSourceLiveData:
            LiveData<Triple<ArrayList<HeadlineInfo>, ArrayList<ArticleInfo>, ArrayList<CategoryFeedInfo>>> = _onDataSource
    /**
     * Goes true when a fetch starts and false after a result or an error is published.
     */
    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading
    /**
     * Error events use NetworkErrorType ordinals as codes: NoInternetLayout when offline and
     * NoDataMessage when the fetch or parsing throws.
     */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError
    /**
     * articleList and headlineList are fields rather than locals so that entries from the first
     * page survive into the follow-up call at skip 1000; both are deduplicated by entryID.
     */
    private val articleList = ArrayList<ArticleInfo>()
    private val headlineList = ArrayList<HeadlineInfo>()

    companion object {
        const val TAG = "CMSHomeViewModel"
    }


    // fetch feeds with coroutines
    fun getFeeds(cmsHomeFragmentActivity: Activity, contentTypes: String, tagsList: ArrayList<String>, activePackageNames: ArrayList<String>, skipValue: Int) {

        // check internet connection
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            // Cancellation is swallowed here, so clearing the ViewModel ends the fetch without
            // reporting an error; other exceptions are not caught at this level.
            viewModelScope.launch {
                try {
                    fetchFeeds(cmsHomeFragmentActivity, this@CMSHomeViewModel, contentTypes, tagsList, activePackageNames, skipValue)
                } catch (e: CancellationException) {

                }
            }

        } else {
            _isViewLoading.postValue(false)
            val isRetry = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            // setValue is used instead of postValue, so this branch must run on the main thread.
            _onMessageError.value = isRetry
        }
    }

    // get and process news data response
    suspend fun getAllFeeds(cmsHomeFragmentActivity: Activity, client: CDAClient, contentTypes: String, tagsList: ArrayList<String>, activePackageNames: ArrayList<String>, skipValue: Int) {

        // The category list is local, so categories are rebuilt from the accumulated articles on
        // each publishing call.
        var categoriesList = ArrayList<CategoryInfo>()
        var categoryFeedInfo: ArrayList<CategoryFeedInfo>
        try {
            // The request asks for at most 1000 entries starting at skipValue; total() reports the
            // full match count, which decides whether a second page is requested.
            val valueDeferred = GlobalScope.async {
                client.fetch(CDAEntry::class.java)
                        .where("sys.contentType.sys.id[in]", contentTypes)
                        .skip(skipValue)
                        .limit(1000)
                        .all()
            }
            val res = valueDeferred.await()
            val entries: MutableList<CDAResource?> = res.items()
            val total = res.total()

            LogEx.d("News Response Count :", "$total)")
            for (i in entries) {
                // A resource that is not a CDAEntry throws here, and the outer catch turns that
                // into a NoDataMessage error.
                val article = i as CDAEntry
                val articleType = (article.contentType() as CDAContentType).id()
                LogEx.d("articletype ", articleType)

                if (articleType == ContentfulType.HeadlineMessage.value) {

                    val headline = createHeadline(article)
                    headline?.let {
                        // A headline is stored only when createHeadline accepts its region and no
                        // stored headline has the same entryID, so the same entry arriving twice
                        // is kept once.
                        if (headlineList.none { headlineInfo -> headlineInfo.entryID == headline.entryID }) {
                            headlineList.add(headline)
                        }
                    }
                } else {
                    // Articles go through the tag, region and preview-lock filter in
                    // createArticles; a null result drops the entry.
                    val article = createArticles(article, tagsList)
                    article?.let {
                        if (articleList.none { articleInfo -> articleInfo.entryID == article.entryID }) {
                            articleList.add(article)
                        }
                    }
                }
            }


            // more entries remain: fetch again starting after the first 1000
            if ((skipValue < 1) && total > 1000) {
                getFeeds(cmsHomeFragmentActivity, contentTypes, tagsList, activePackageNames, 1000)
            } else {
                // Each article's category is kept only if getFilteredCategory accepts it, and only
                // once per entryID. A category with no accepted article never gets a feed.
                for (item in articleList) {
                    val category = getFilteredCategory(item.category, tagsList, activePackageNames)
                    category?.let {
                        if (categoriesList.none { categoryInfo -> categoryInfo.entryID == category.entryID }) {
                            categoriesList.add(category)
                        }
                    }
                }
                categoryFeedInfo = createCategoryFeed(articleList, categoriesList, tagsList, activePackageNames)
                LogEx.d("categoryFeedInfo=", categoryFeedInfo.toString())


                // Copies are published before the shared lists are cleared, so observers keep
                // their data while the fields start empty for the next request.
                val headlineInfo = ArrayList<HeadlineInfo>()
                val articleInfo = ArrayList<ArticleInfo>()
                headlineInfo.addAll(headlineList)
                articleInfo.addAll(articleList)
                headlineList.clear()
                articleList.clear()

                val result = Triple(headlineInfo, articleInfo, categoryFeedInfo)

                _onDataSource.value = result
                _isViewLoading.postValue(false)
            }
        } catch (e: Exception) {
            // The error message is the exception's toString(), and the loading flag is lowered so
            // the view can leave its loading state.
            val isRetry = NetworkErrorInfo(NetworkErrorType.NoDataMessage.ordinal, e.toString())
            _onMessageError.value = isRetry
            _isViewLoading.postValue(false)
        }
    }

    // create category feeds
    private fun createCategoryFeed(articles: ArrayList<ArticleInfo>, categories: ArrayList<CategoryInfo>, tags: ArrayList<String>, activePackageNames: ArrayList<String>): ArrayList<CategoryFeedInfo> {

        var categoryFeedList = ArrayList<CategoryFeedInfo>()
        for (item in categories) {

            // Articles are matched to the category by categoryID, not by object identity.
            val articlesInsideCategories = articles.filter { it.categoryID == item.entryID }
            val subCategories = ArrayList<SubCategoryInfo>()
            val feeds = ArrayList<FeedInfo>()
            val sortedFeeds = ArrayList<FeedInfo>()
            for (articleInCat in articlesInsideCategories) {

                // Subcategories are collected per category, and the current article's own
                // subcategory is added before the lookup below, so the lookup can find it.
                val subCategory = getFilteredSubCategory(articleInCat.subCategory, tags, activePackageNames)
                subCategory?.let {
                    if (subCategories.none { subCategoryInfo -> subCategoryInfo.entryID == subCategory.entryID }) {
                        subCategories.add(subCategory)
                    }
                }

                if (articleInCat.subCategoryID.isEmpty()) {
                    val feedInfo = FeedInfo(true, articleInCat)
                    feeds.add(feedInfo)
                } else {
                    val filteredSubCategories = subCategories.filter { it.entryID == articleInCat.subCategoryID }
                    if (filteredSubCategories.isNotEmpty()) {
                        // When a feed for this subcategory already exists, the article is appended
                        // to that feed's list. The feed is then replaced at the same index, so its
                        // position in feeds is kept.
                        val existedFeeds = feeds.filter { it.subCategoryID == filteredSubCategories[0].entryID }
                        if (existedFeeds.isNotEmpty()) {
                            val existedFeedsList = existedFeeds[0].subCategoryArticles

                            // This mutates the list held by the existing feed, and the replacement
                            // FeedInfo reuses that same list.
                            existedFeedsList?.add(articleInCat)
                            val newFeedInfo = FeedInfo(false, filteredSubCategories[0].entryID, filteredSubCategories[0], existedFeedsList)
                            val indexToBeReplaced = feeds.indexOfFirst { it.subCategoryID == articleInCat.subCategoryID }
                            feeds[indexToBeReplaced] = newFeedInfo
                        } else {
                            val newSubCategoryArticleList = ArrayList<ArticleInfo>()
                            newSubCategoryArticleList.add(articleInCat)
                            val feedInfo = FeedInfo(false, filteredSubCategories[0].entryID, filteredSubCategories[0], newSubCategoryArticleList)
                            feeds.add(feedInfo)
                        }
                    } else {
                        // An article whose subcategory was rejected by getFilteredSubCategory
                        // still appears, as a standalone article feed.
                        val feedInfo = FeedInfo(true, articleInCat)
                        feeds.add(feedInfo)
                    }
                }

            }
            // Subcategory groups come first, ordered by subcategory sortOrder, then standalone
            // articles by their own sortOrder. Kotlin's sortedBy places null sort keys first
            // within each group.
            val feedsWithoutArticle = feeds.filter { it.isArticle == false }
            sortedFeeds.addAll(feedsWithoutArticle.sortedBy { it.subCategory?.sortOrder }.toCollection(ArrayList()))

            val feedsWithArticle = feeds.filter { it.isArticle == true }
            sortedFeeds.addAll(feedsWithArticle.sortedBy { it.articleInfo?.sortOrder }.toCollection(ArrayList()))


            val categoryFeed = CategoryFeedInfo(item.entryID, item.title, item.sortOrder, sortedFeeds, item.isLocked, item.tagsArray)
            categoryFeedList.add(categoryFeed)
        }
        return categoryFeedList
    }

    /**
     * Wraps the entry as a HeadlineInfo and keeps it only if MethodHelper.checkHeadlineRegion
     * accepts it; otherwise it returns null.
     */
    private fun createHeadline(headline: CDAEntry): HeadlineInfo? {


        val entryID = headline.id()
        val articleType = headline.contentType().id()
        val headlineInfo = HeadlineInfo(headline, entryID, articleType)
        if (MethodHelper.checkHeadlineRegion(headlineInfo)) {
            return headlineInfo
        } else {
            return null
        }

    }

    /**
     * An article is accepted in two cases: one of its slugs equals a requested tag and its region
     * check passes, or it is preview-locked and its region check passes, in which case isLocked is
     * set. If tagsList is empty, only the preview-lock path applies.
     */
    private fun createArticles(article: CDAEntry, tagsList: ArrayList<String>): ArticleInfo? {

        var articleInfo: ArticleInfo?
        val entryID = article.id()
        val articleType = article.contentType().id()
        val articleInfo1 = ArticleInfo(article, entryID, articleType)

        // To Filter article based on tags
        if (!articleInfo1.slugArray.isNullOrEmpty() && tagsList.isNotEmpty()) {
            for (tag in tagsList) {
                for (slug in articleInfo1.slugArray!!) {

                    // The first matching tag returns at once, so a tag-matched article is not
                    // marked locked even if previewLocked is true.
                    if (slug == tag && MethodHelper.checkArticleRegion(articleInfo1)) {

                        articleInfo = articleInfo1
                        return articleInfo
                    }
                }
            }
        }


        // Check whether article is premium or not
        if (articleInfo1.previewLocked) {
            if (MethodHelper.checkArticleRegion(articleInfo1)) {
                articleInfo1.isLocked = true
                articleInfo = articleInfo1
            } else {
                articleInfo = null
            }
        } else {
            articleInfo = null
        }
        return articleInfo
    }


    /**
     * Checks run in priority order: a matching active package name, then a matching tag, then the
     * preview lock. Each check also requires the region check, and the first one that passes
     * returns the category. A null category returns null.
     */
    private fun getFilteredCategory(articleCategory: CategoryInfo?, tags: ArrayList<String>, activePackageNames: ArrayList<String>): CategoryInfo? {
        var filteredArticleCategory: CategoryInfo?
        if (articleCategory != null) {

            if (!articleCategory.packageNameArray.isNullOrEmpty() && activePackageNames.isNotEmpty()) {
                for (name in activePackageNames) {
                    for (packageName in articleCategory.packageNameArray!!) {

                        // A package match returns the category without setting isLocked.
                        if (packageName == name && MethodHelper.checkCategoryRegion(articleCategory)) {

                            filteredArticleCategory = articleCategory
                            return filteredArticleCategory
                        }
                    }
                }
            }


            // To Filter category based on tags
            if (!articleCategory.tagsArray.isNullOrEmpty()) {
                // Unlike articles, an empty tags list is not tested first; the loop simply finds
                // no match.
                for (tag in tags) {
                    for (slug in articleCategory.tagsArray!!) {

                        if (slug == tag && MethodHelper.checkCategoryRegion(articleCategory)) {

                            filteredArticleCategory = articleCategory
                            return filteredArticleCategory
                        }
                    }
                }
            }


            // Check whether category is premium or not
            if (articleCategory.previewLocked) {
                if (MethodHelper.checkCategoryRegion(articleCategory)) {
                    // The lock flag is written onto the CategoryInfo instance passed in, which is
                    // the same object referenced by the article.
                    articleCategory.isLocked = true
                    filteredArticleCategory = articleCategory
                } else {
                    filteredArticleCategory = null
                }
            } else {
                filteredArticleCategory = null
            }


            return filteredArticleCategory
        }
        return null
    }

    /**
     * Uses the same three-step order as getFilteredCategory, but with
     * MethodHelper.checkSubCategoryRegion. Returning null makes createCategoryFeed show the
     * article as a standalone feed instead of under a subcategory group.
     */
    private fun getFilteredSubCategory(articleSubCategory: SubCategoryInfo?, tagsList: ArrayList<String>, activePackageNames: ArrayList<String>): SubCategoryInfo? {
        var subCategory: SubCategoryInfo?
        if (articleSubCategory != null) {

            if (!articleSubCategory.packageNameArray.isNullOrEmpty() && activePackageNames.isNotEmpty()) {
                for (name in activePackageNames) {
                    for (packageName in articleSubCategory.packageNameArray!!) {

                        if (packageName == name && MethodHelper.checkSubCategoryRegion(articleSubCategory)) {

                            subCategory = articleSubCategory
                            return subCategory
                        }
                    }
                }
            }


            // To Filter subCategory based on tags
            if (!articleSubCategory.tagsArray.isNullOrEmpty()) {
                for (tag in tagsList) {
                    for (slug in articleSubCategory.tagsArray!!) {

                        if (slug == tag && MethodHelper.checkSubCategoryRegion(articleSubCategory)) {

                            subCategory = articleSubCategory
                            return subCategory
                        }
                    }
                }
            }


            // Check whether subcategory is premium or not
            if (articleSubCategory.previewLocked) {
                if (MethodHelper.checkSubCategoryRegion(articleSubCategory)) {
                    // isLocked is set on the shared SubCategoryInfo object, so every article that
                    // references it sees the change.
                    articleSubCategory.isLocked = true
                    subCategory = articleSubCategory
                } else {
                    subCategory = null
                }
            } else {
                subCategory = null
            }


            return subCategory
        }
        return null
    }


}
