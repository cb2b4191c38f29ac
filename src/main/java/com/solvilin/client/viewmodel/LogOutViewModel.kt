/*
 * Sends the stored clientID to the log-out endpoint and reports the outcome through three LiveData
 * streams: the loading flag, the server's message on success, and a NetworkErrorInfo on any
 * failure. Errors go through NetworkErrorMapper, so a success-false answer, an HTTP error and a
 * lost call all arrive in the same error shape. The view model itself clears no stored data.
 */
package com.solvilin.client.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.LogOutRequest
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of log out: ends the client's session on the server; the screen then clears the
* preferences and goes back to the landing screen
* */
class LogOutViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "LogOutViewModel"
    }

    /** The server's message once the session has ended. */
    private val logOutData = MutableLiveData<String>()
    val logOutLiveData: LiveData<String> = logOutData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    fun logOut() {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val prefs = PreferenceHelper.defaultPrefs(getApplication())
            // A missing clientID is sent as an empty string; the request still goes out.
            val clientID = prefs.getString("clientID", null) ?: ""
            // Retrofit on Android delivers these callbacks on the main thread, which the direct
            // value assignments below rely on, since LiveData.setValue must run there.
            postRepository.postLogOut(LogOutRequest(clientID)).enqueue(object : Callback<NetworkResponse<Any>> {
                override fun onResponse(call: Call<NetworkResponse<Any>>, response: Response<NetworkResponse<Any>>) {
                    // postValue takes effect on a later main-thread pass, while value is set at
                    // once. Observers may therefore see the message or the error before the
                    // loading flag turns false.
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        // A successful response with no body emits nothing beyond clearing the
                        // loading flag.
                        response.body()?.run {
                            if (success) {
                                LogEx.d(TAG, "message $message")
                                // A null message still signals success, as an empty string.
                                logOutData.value = message ?: ""
                            } else {
                                // When the answer has no message, the mapper returns null and no
                                // error is emitted.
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
        } else {
            _isViewLoading.postValue(false)
            // Offline, no call is made. NoInternetMessage is the message-style error, unlike the
            // layout-style one the history screens use.
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
        }
    }
}
