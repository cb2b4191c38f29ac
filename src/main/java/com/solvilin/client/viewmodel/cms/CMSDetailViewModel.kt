package com.solvilin.client.viewmodel.cms

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.network.UpdateContentRequest
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ContentStatusInfo
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The content detail screen's data: the article (from Contentful by id, when the screen was not
 * handed one), the other videos for its "more" list, and the member's status of the content from
 * the studio API (completed, in progress, added to their list), which the screen also updates.
 * Errors carry the call's name as apiType ("getFeeds", "getContentStatus", "updateContent").
 */
class CMSDetailViewModel(application: Application) : AndroidViewModel(application) {

    internal val _onDataSource = MutableLiveData<ArticleInfo>()
    val onDataSourceLiveData: LiveData<ArticleInfo> = _onDataSource

    internal val _moreVideoListData = MutableLiveData<ArrayList<ArticleInfo>>()
    val moreVideoListLiveData: LiveData<ArrayList<ArticleInfo>> = _moreVideoListData

    private val contentStatusInfoData = MutableLiveData<ContentStatusInfo>()
    val contentStatusInfoLiveData: LiveData<ContentStatusInfo> = contentStatusInfoData

    private val updateContentData = MutableLiveData<String>()
    val updateContentLiveData: LiveData<String> = updateContentData

    internal val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    internal val _onMessageError = MutableLiveData<NetworkContentErrorInfo>()
    val onMessageError: LiveData<NetworkContentErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    companion object {
        const val TAG = "CMSDetailViewModel"
    }

    private fun clientID(): String =
        PreferenceHelper.defaultPrefs(OFSApplication.context).getString("clientID", null) ?: ""

    /** Loads the article with this Contentful entry id (see loadFeed). */
    fun getFeeds(activity: Activity, articleID: String) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            viewModelScope.launch {
                loadFeed(activity, Ref.ObjectRef<CDAClient?>(), this@CMSDetailViewModel, articleID)
            }
        } else {
            _onMessageError.value = NetworkContentErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet", "getFeeds")
        }
    }

    /** Loads every entry of contentType for the "more" list (see loadAllMoreVideos). */
    fun getAllMoreVideos(activity: Activity, contentType: String, article: ArticleInfo) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            viewModelScope.launch {
                loadAllMoreVideos(activity, this@CMSDetailViewModel, ArrayList(), contentType)
            }
        } else {
            _onMessageError.value = NetworkContentErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet", "getMoreVideos")
        }
    }

    /**
     * An entry the member may open: one of its tag slugs is among the member's tags and its region
     * check passes; else, when it is preview locked and its region passes, it comes marked locked.
     * Null otherwise.
     */
    fun createArticles(entry: CDAEntry, favoriteIds: ArrayList<String>): ArticleInfo? {
        val articleInfo = ArticleInfo(entry, entry.id(), entry.contentType()?.id())
        val slugs = articleInfo.slugArray
        if (!slugs.isNullOrEmpty() && slugs.any { it in favoriteIds } && MethodHelper.checkArticleRegion(articleInfo)) {
            return articleInfo
        }
        if (articleInfo.previewLocked && MethodHelper.checkArticleRegion(articleInfo)) {
            articleInfo.isLocked = true
            return articleInfo
        }
        return null
    }

    /**
     * The member's status of the content. With none stored yet the server answers 4001, reported as
     * NoDataMessage (the screen then records the content as viewed).
     */
    fun getContentStatus(contentID: String) {
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkContentErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet", "getContentStatus")
            return
        }
        _isViewLoading.postValue(true)
        getRepository.getContentStatus(clientID(), contentID).enqueue(object : Callback<NetworkResponse<ContentStatusInfo>> {
            override fun onResponse(call: Call<NetworkResponse<ContentStatusInfo>>, response: Response<NetworkResponse<ContentStatusInfo>>) {
                _isViewLoading.postValue(false)
                handle(response, "getContentStatus") { contentStatusInfoData.value = it }
            }

            override fun onFailure(call: Call<NetworkResponse<ContentStatusInfo>>, t: Throwable) {
                _isViewLoading.postValue(false)
                failed(t, "getContentStatus")
            }
        })
    }

    /**
     * Records the member's new status of a piece of content (viewed, inProgress with the position,
     * completed, added or removed); the server's message is published when it is stored.
     */
    fun updateContent(
        contentID: String, contentType: String, contentName: String, contentStatus: String,
        contentImageUrl: String, seekTime: Int, contentInfo: String, videoLength: Int
    ) {
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkContentErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet", "updateContent")
            return
        }
        val request = UpdateContentRequest(
            clientID(), contentID, contentType, contentName, contentStatus, contentImageUrl, seekTime, contentInfo, videoLength
        )
        _isViewLoading.postValue(true)
        postRepository.postUpdateContent(request).enqueue(object : Callback<NetworkResponse<Any>> {
            override fun onResponse(call: Call<NetworkResponse<Any>>, response: Response<NetworkResponse<Any>>) {
                _isViewLoading.postValue(false)
                handle(response, "updateContent") { LogEx.d(TAG, "updateContent $contentStatus") }
                response.body()?.takeIf { it.success }?.let { updateContentData.value = it.message ?: contentStatus }
            }

            override fun onFailure(call: Call<NetworkResponse<Any>>, t: Throwable) {
                _isViewLoading.postValue(false)
                failed(t, "updateContent")
            }
        })
    }

    private fun <T> handle(response: Response<NetworkResponse<T>>, apiType: String, onData: (T) -> Unit) {
        if (!response.isSuccessful) {
            val error = NetworkErrorMapper.fromHttpError(response)
            _onMessageError.value = NetworkContentErrorInfo(error.errorType, error.msg, apiType)
            return
        }
        val body = response.body() ?: return
        if (body.success) {
            body.data?.let(onData)
        } else {
            NetworkErrorMapper.fromLogicError(body.errorCode, body.message)?.let {
                _onMessageError.value = NetworkContentErrorInfo(it.errorType, it.msg, apiType)
            }
        }
    }

    private fun failed(t: Throwable, apiType: String) {
        val error = NetworkErrorMapper.fromFailure(t)
        _onMessageError.value = NetworkContentErrorInfo(error.errorType, error.msg, apiType)
    }
}
