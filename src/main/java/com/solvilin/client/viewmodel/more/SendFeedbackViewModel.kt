/*
 * Sends a free-text feedback message for the site saved as recentSiteID and reports the result
 * through LiveData. sendFeedback checks the connection, builds the request from the site ID, the
 * client ID and the text, and enqueues it. Its callback clears the loading flag and then posts
 * either the server's message or a mapped error. The loading flag and the error LiveData are
 * separate, so a screen observes the request's progress and its outcome independently.
 */
package com.solvilin.client.viewmodel.more

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.network.SendFeedbackRequest
import com.solvilin.client.data.providers.RepositoryProvider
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
* view model of the send feedback screen: posts the member's feedback to their site
* */
class SendFeedbackViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "SendFeedbackViewModel"
    }

    /** The server's message once the feedback is received. */
    private val feedbackSentData = MutableLiveData<String>()
    val feedbackSentLiveData: LiveData<String> = feedbackSentData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    fun sendFeedback(feedback: String) {
        // When offline, the NoInternetMessage error is posted, no request is made and the loading
        // flag is left untouched.
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        // Posted asynchronously, while results are set at once. In the callback, the message or
        // error therefore reaches observers before the flag turns false.
        _isViewLoading.postValue(true)
        // Missing preference values become empty strings in the request. The text is sent exactly
        // as given, even when it is empty.
        postRepository.postSendFeedback(
            SendFeedbackRequest(prefs.getString("recentSiteID", null) ?: "", prefs.getString("clientID", null) ?: "", feedback)
        ).enqueue(object : Callback<NetworkResponse<Any>> {
            override fun onResponse(call: Call<NetworkResponse<Any>>, response: Response<NetworkResponse<Any>>) {
                _isViewLoading.postValue(false)
                if (response.isSuccessful) {
                    // A 2xx response with a null body posts nothing beyond the cleared flag.
                    response.body()?.run {
                        if (success) {
                            // A success without a message still notifies observers, with an empty
                            // string.
                            feedbackSentData.value = message ?: ""
                        } else {
                            // No fallback type is passed here, unlike the loads of lists. If the
                            // mapper returns null, the screen gets no error.
                            NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                        }
                    }
                } else {
                    _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                }
            }

            override fun onFailure(call: Call<NetworkResponse<Any>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _isViewLoading.postValue(false)
                _onMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }
}
