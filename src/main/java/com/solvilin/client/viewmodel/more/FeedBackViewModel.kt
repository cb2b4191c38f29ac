/*
 * Drives two flows of a member's session feedback over Retrofit calls, and each flow reports its
 * outcome through LiveData that the screens observe. getLastAttendanceFeedback reads the stored
 * client and recent site IDs, then posts either the session that waits for a rating or an error.
 * The form flow runs in this order: getFeedBackQuestions loads a site's questions, validateButton
 * and setComments record the answers and comment as they change, and postFeedBackQuestions sends
 * them with the visit's site, session and date. Both flows share one error LiveData. Every request
 * first checks the connection; when there is none, it posts an offline error instead of calling.
 */
package com.solvilin.client.viewmodel.more

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.LastAttendanceFeedbackInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of the member's feedback on sessions: the last attended session still to rate (Home),
* and the rating form of a visited session (RateSessionActivity)
* */
class FeedBackViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "FeedBackViewModel"
    }

    /**
     * Holds the session to rate. It is only ever set with a non-null value from a successful
     * answer, so observers never receive null from this class.
     */
    private val _lastAttendanceFeedbackLiveData = MutableLiveData<LastAttendanceFeedbackInfo?>()
    val lastAttendanceFeedbackLiveData: LiveData<LastAttendanceFeedbackInfo?> = _lastAttendanceFeedbackLiveData

    /** Any failure, also "nothing to rate" (4001). */
    private val _feedBackQuestionsMessageError = MutableLiveData<NetworkErrorInfo>()
    val feedBackQuestionsMessageError: LiveData<NetworkErrorInfo> = _feedBackQuestionsMessageError

    /**
     * Shared by the last-attendance request and the questions request.
     */
    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /*
    * the member's last attended session at the recent site that waits for their rating
    * */
    fun getLastAttendanceFeedback() {
        // When offline, an error whose code is the NoInternetMessage ordinal is posted at once and
        // no request is made. This flow never touches the loading flag.
        if (!MethodHelper.isConnectingToInternet()) {
            _feedBackQuestionsMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        // A missing clientID or recentSiteID becomes an empty string, and the request is still
        // sent with it.
        val clientID = prefs.getString("clientID", null) ?: ""
        val siteID = prefs.getString("recentSiteID", null) ?: ""
        // enqueue runs the call asynchronously. Retrofit on Android delivers the callbacks on the
        // main thread, which is why the callbacks can assign LiveData values directly.
        getRepository.getLastAttendanceFeedback(clientID, siteID).enqueue(object : Callback<NetworkResponse<LastAttendanceFeedbackInfo>> {
            override fun onResponse(call: Call<NetworkResponse<LastAttendanceFeedbackInfo>>, response: Response<NetworkResponse<LastAttendanceFeedbackInfo>>) {
                // A non-2xx status is mapped from the HTTP response, and handling stops there.
                if (!response.isSuccessful) {
                    _feedBackQuestionsMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    return
                }
                // A 2xx response with a null body posts nothing at all: neither data nor an error.
                response.body()?.run {
                    val info = data
                    // Both success and non-null data are required. A success answer that carries
                    // null data takes the error path with the server's errorCode.
                    if (success && info != null) {
                        _lastAttendanceFeedbackLiveData.value = info
                    } else {
                        // Unlike the other calls here, the mapper's result is assigned without a
                        // null check, and a missing message is passed on as an empty string.
                        _feedBackQuestionsMessageError.value = NetworkErrorMapper.fromLogicError(errorCode, message ?: "")
                    }
                }
            }

            override fun onFailure(call: Call<NetworkResponse<LastAttendanceFeedbackInfo>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _feedBackQuestionsMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }

    // --- the rating form ---

    /** The site's feedback questions. */
    private val _feedBackQuestionsLiveData = MutableLiveData<ArrayList<com.solvilin.client.data.response.GetFeedBackQuestionsResponse>>()
    val feedBackQuestionsLiveData: LiveData<ArrayList<com.solvilin.client.data.response.GetFeedBackQuestionsResponse>> = _feedBackQuestionsLiveData

    /**
     * Loading flag of the form requests only. It is set true before the questions or post request
     * and set false in each of their callbacks.
     */
    private val _feedBackQuestionsViewLoading = MutableLiveData<Boolean>()
    val feedBackQuestionsViewLoading: LiveData<Boolean> = _feedBackQuestionsViewLoading

    /** True once every required question is answered. */
    private val _feedBackQuestionsValidateButton = MutableLiveData<Boolean>()
    val feedBackQuestionsValidateButton: LiveData<Boolean> = _feedBackQuestionsValidateButton

    /** The answers as they are given (by question). */
    private val _feedBackQuestionsPostLiveData = MutableLiveData<HashMap<String, String>>()
    val feedBackQuestionsPostLiveData: LiveData<HashMap<String, String>> = _feedBackQuestionsPostLiveData

    /** The member's comments as they are typed. */
    private val _commentsPostLiveData = MutableLiveData<String>()
    val commentsPostLiveData: LiveData<String> = _commentsPostLiveData

    /** The server's thanks once the rating is stored. */
    private val _successPostLiveData = MutableLiveData<String>()
    val successPostLiveData: LiveData<String> = _successPostLiveData

    private val postRepository = RepositoryProvider.providePostRepository(application)

    fun getFeedBackQuestions(siteID: String) {
        if (!MethodHelper.isConnectingToInternet()) {
            _feedBackQuestionsMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        // Set only after the connection check, so an offline attempt leaves the flag as it was.
        _feedBackQuestionsViewLoading.value = true
        getRepository.getFeedbackQuestions(siteID).enqueue(object : Callback<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.GetFeedBackQuestionsResponse>> {
            override fun onResponse(call: Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.GetFeedBackQuestionsResponse>>, response: Response<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.GetFeedBackQuestionsResponse>>) {
                _feedBackQuestionsViewLoading.value = false
                val body = response.body()
                when {
                    // A 2xx response whose body is null is also mapped as an HTTP error, so this
                    // branch covers both cases.
                    !response.isSuccessful || body == null -> _feedBackQuestionsMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    // Null data becomes an empty list, so observers get a list with no questions
                    // rather than null. On a logic failure the mapper falls back to NoDataLayout,
                    // and if the mapper returns null nothing is posted.
                    body.success -> _feedBackQuestionsLiveData.value = body.data ?: arrayListOf()
                    else -> NetworkErrorMapper.fromLogicError(body.errorCode, body.message, NetworkErrorType.NoDataLayout)
                        ?.let { _feedBackQuestionsMessageError.value = it }
                }
            }

            // A transport failure clears the loading flag before its mapped error is posted.
            override fun onFailure(call: Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.GetFeedBackQuestionsResponse>>, t: Throwable) {
                _feedBackQuestionsViewLoading.value = false
                _feedBackQuestionsMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }

    /** The answers so far: the form can be sent once no required one is empty. */
    fun validateButton(answers: HashMap<String, String>) {
        // The caller's own map is stored, not a copy, so later changes the caller makes to it show
        // through this LiveData.
        _feedBackQuestionsPostLiveData.value = answers
        // An answer counts as missing when it is empty or "0.0". For example, {q1: "4.0", q2:
        // "0.0"} gives false. An empty map gives true, because none holds when there are no
        // values.
        _feedBackQuestionsValidateButton.value = answers.values.none { it.isEmpty() || it == "0.0" }
    }

    fun setComments(comments: String) {
        // The comment is only stored here; postFeedBackQuestions takes the comment as its own
        // argument and does not read this LiveData.
        _commentsPostLiveData.value = comments
    }

    /** Stores the member's rating of the visited session. */
    fun postFeedBackQuestions(visit: com.solvilin.client.data.response.VisitHistoryInfo, answers: HashMap<String, String>, comments: String) {
        if (!MethodHelper.isConnectingToInternet()) {
            _feedBackQuestionsMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        // Only the client ID comes from preferences. The site, session and session date come from
        // the visit, so a visit is rated at its own site rather than the recent one.
        val clientID = PreferenceHelper.defaultPrefs(getApplication()).getString("clientID", null) ?: ""
        val request = com.solvilin.client.data.network.SessionFeedbackRequest(
            visit.siteID, clientID, visit.sessionID, visit.digitalSessionDate, answers, comments)
        // Set after the request is built, just before it is sent.
        _feedBackQuestionsViewLoading.value = true
        postRepository.postSessionFeedback(request).enqueue(object : Callback<NetworkResponse<Any>> {
            override fun onResponse(call: Call<NetworkResponse<Any>>, response: Response<NetworkResponse<Any>>) {
                _feedBackQuestionsViewLoading.value = false
                val body = response.body()
                when {
                    // As with the questions request, a 2xx response without a body is treated as
                    // an HTTP error.
                    !response.isSuccessful || body == null -> _feedBackQuestionsMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    // Success is signalled by the server's message, or by an empty string when
                    // there is none. The stored answers and comment are not cleared afterwards.
                    body.success -> _successPostLiveData.value = body.message ?: ""
                    else -> NetworkErrorMapper.fromLogicError(body.errorCode, body.message)?.let { _feedBackQuestionsMessageError.value = it }
                }
            }

            // Clears the loading flag, then posts the mapped transport failure.
            override fun onFailure(call: Call<NetworkResponse<Any>>, t: Throwable) {
                _feedBackQuestionsViewLoading.value = false
                _feedBackQuestionsMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }
}
