/*
 * Talks to two back ends: the studio API, through the repositories, for a video's status and its
 * updates, and Contentful for the videos tied to a live session. All three public calls check
 * connectivity first, raise the shared loading flag and report failures on one
 * NetworkContentErrorInfo stream. Its apiType says which call failed, so one observer can react
 * per call. The API calls share the generic callback, which unwraps NetworkResponse and hands data
 * and message to each call's success lambda.
 */
package com.solvilin.client.viewmodel.block

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.network.UpdateContentRequest
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.BlockArticleInfo
import com.solvilin.client.data.response.ContentStatusInfo
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.block.BlockFeature
import com.solvilin.client.viewmodel.NetworkErrorMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One Block video's progress for the member (studio API): its status (completed, in progress),
 * and the update that marks it, e.g. completed once enough of it has been watched. Also finds the
 * Block videos of a live session (Contentful entries naming the session) for the live screen.
 * Errors name their call in apiType: "getContentStatus", "updateContent", "getFeeds".
 */
class BlockVideoDetailViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "BlockVideoDetailViewModel"
    }

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkContentErrorInfo>()
    val onMessageError: LiveData<NetworkContentErrorInfo> = _onMessageError

    /**
     * Keeps the last status received. A new getContentStatus call leaves the old value in place
     * until an answer with data arrives.
     */
    private val contentStatusInfoData = MutableLiveData<ContentStatusInfo>()
    val contentStatusInfoLiveData: LiveData<ContentStatusInfo> = contentStatusInfoData

    /** The server's message once a status update is stored. */
    private val updateContentData = MutableLiveData<String>()
    val updateContentLiveData: LiveData<String> = updateContentData

    /**
     * Filled only by getFeedWithSessionId, and never with an empty list.
     */
    private val blockDetailArticleData = MutableLiveData<ArrayList<BlockArticleInfo>>()
    val onBlockDetailArticleSource: LiveData<ArrayList<BlockArticleInfo>> = blockDetailArticleData

    /**
     * Read from the preferences on every access, so a changed clientID is picked up by the next
     * call. A missing value is sent as an empty string.
     */
    private val clientID: String
        get() = PreferenceHelper.defaultPrefs(OFSApplication.context).getString("clientID", null) ?: ""

    /** The member's status of the entry; a video never started answers "no data" (NoDataMessage). */
    fun getContentStatus(entryID: String) {
        // Offline, only the error is emitted; the loading flag is not touched.
        if (!MethodHelper.isConnectingToInternet()) {
            noInternet("getContentStatus")
            return
        }
        _isViewLoading.value = true
        // Success with null data sets nothing, though the callback still clears the loading flag.
        getRepository.getContentStatus(clientID, entryID).enqueue(
            callback<ContentStatusInfo>("getContentStatus") { status, _ -> status?.let { contentStatusInfoData.value = it } }
        )
    }

    /**
     * Stores a new status of the entry (a ContentStatus value) with the position reached, the
     * video's length and the content itself (contentInfo, JSON); sessionID for a live session's video.
     */
    fun updateContent(
        entryID: String,
        contentType: String,
        title: String,
        contentStatus: String,
        image: String,
        seekTime: Int,
        contentInfo: String,
        videoLength: Int,
        sessionID: String = ""
    ) {
        if (!MethodHelper.isConnectingToInternet()) {
            noInternet("updateContent")
            return
        }
        _isViewLoading.value = true
        // The arguments are positional, so their order must match UpdateContentRequest's
        // constructor. sessionID is empty for videos outside a live session.
        val request = UpdateContentRequest(
            clientID, entryID, contentType, title, contentStatus, image, seekTime, contentInfo, videoLength, sessionID
        )
        // Only the server's message is used on success, with null turned into an empty string so
        // observers always get a value.
        postRepository.postUpdateContent(request).enqueue(
            callback<Any>("updateContent") { _, message -> updateContentData.value = message ?: "" }
        )
    }

    /**
     * The programme's Block videos that belong to the live session (their "sessionID" field), from
     * every Block content type; none found is a NoDataMessage error.
     */
    fun getFeedWithSessionId(context: Context, sessionId: String) {
        if (!MethodHelper.isConnectingToInternet()) {
            noInternet("getFeeds")
            return
        }
        val resources = context.resources
        // Credentials, module ID and the no-videos text come from the context passed in, not from
        // the Application.
        val client = CDAClient.builder()
            .setSpace(resources.getString(R.string.space_id))
            .setToken(resources.getString(R.string.access_token))
            .build()
        val moduleId = resources.getString(R.string.blockModuleID)
        _isViewLoading.value = true
        viewModelScope.launch {
            try {
                val articles = withContext(Dispatchers.IO) {
                    // Runs one query per BlockFeature, one after another, and concatenates the
                    // results in enum order. include(2) asks Contentful to resolve linked entries
                    // up to two levels deep. A failure in any query discards all results through
                    // the catch below.
                    BlockFeature.values().flatMap { feature ->
                        client.fetch(CDAEntry::class.java)
                            .withContentType(feature.value)
                            .where("fields.module.sys.id", moduleId)
                            .where("fields.sessionID", sessionId)
                            .include(2)
                            .all().items().filterIsInstance<CDAEntry>()
                    }.mapTo(ArrayList()) { BlockArticleInfo(it) }
                }
                _isViewLoading.value = false
                // Finding no matching video is a NoDataMessage here, whereas a fetch failure is
                // NoDataLayout.
                if (articles.isEmpty()) {
                    _onMessageError.value = NetworkContentErrorInfo(
                        NetworkErrorType.NoDataMessage.ordinal, resources.getString(R.string.blockNoVideos), "getFeeds"
                    )
                } else {
                    blockDetailArticleData.value = articles
                }
            } catch (e: Exception) {
                LogEx.d(TAG, "getFeedWithSessionId $sessionId failed: $e")
                _isViewLoading.value = false
                _onMessageError.value = NetworkContentErrorInfo(NetworkErrorType.NoDataLayout.ordinal, e.toString(), "getFeeds")
            }
        }
    }

    /**
     * A message-style error with the long no-internet text, tagged with the call's apiType.
     */
    private fun noInternet(apiType: String) {
        _onMessageError.value = NetworkContentErrorInfo(
            NetworkErrorType.NoInternetMessage.ordinal,
            getApplication<Application>().getString(R.string.noInternetLongText),
            apiType
        )
    }

    private fun showError(error: NetworkErrorInfo, apiType: String) {
        // Keeps the mapper's errorType and message and adds the apiType tag.
        _onMessageError.value = NetworkContentErrorInfo(error.errorType, error.msg, apiType)
    }

    /** The studio API's answer: data and message on success, else the error tagged with apiType. */
    private fun <T> callback(apiType: String, onSuccess: (T?, String?) -> Unit): Callback<NetworkResponse<T>> =
        object : Callback<NetworkResponse<T>> {
            override fun onResponse(call: Call<NetworkResponse<T>>, response: Response<NetworkResponse<T>>) {
                // Cleared before any branch, so every answer ends the loading state, including an
                // empty body or a success-false answer without a message.
                _isViewLoading.value = false
                if (!response.isSuccessful) {
                    showError(NetworkErrorMapper.fromHttpError(response), apiType)
                    return
                }
                // A successful response without a body ends silently, with no data and no error.
                val body = response.body() ?: return
                if (body.success) {
                    LogEx.d(TAG, "$apiType: ${body.message}")
                    onSuccess(body.data, body.message)
                } else {
                    // Uses the default NoDataMessage type, so an unstarted video's 4001 arrives as
                    // a message rather than a layout.
                    NetworkErrorMapper.fromLogicError(body.errorCode, body.message)?.let { showError(it, apiType) }
                }
            }

            override fun onFailure(call: Call<NetworkResponse<T>>, t: Throwable) {
                _isViewLoading.value = false
                // The error from fromFailure carries no HTTP code, but it still names the call.
                showError(NetworkErrorMapper.fromFailure(t), apiType)
            }
        }
}
