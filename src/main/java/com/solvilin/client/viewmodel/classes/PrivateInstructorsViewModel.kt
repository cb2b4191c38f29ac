/*
 * Loads the instructors of a private session template at the recent site and tracks the state of
 * the page's Next button. It also defines privateListCallback, the Retrofit callback that both
 * private-request view models use. Each view model passes in its own loading and error LiveData
 * plus a lambda that stores the list, and the callback writes to them directly. So each request
 * ends with the flag cleared and either the lambda run or one error published. The callback builds
 * every NetworkErrorInfo itself, from the HTTP reason phrase, the server's errorCode and message,
 * or the throwable's message.
 */
package com.solvilin.client.viewmodel.classes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.PrivateInstructorsInfo
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the instructors who give a private session type at the recent site, and holds whether the
 * page's Next button is enabled.
 */
class PrivateInstructorsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "PrivateInstructorsViewModel"
    }

    /**
     * Each successful answer replaces this list whole. privateListCallback passes an empty list
     * when the server reports success without data.
     */
    private val privateInstructorsData = MutableLiveData<ArrayList<PrivateInstructorsInfo>>()
    val privateInstructorsLiveData: LiveData<ArrayList<PrivateInstructorsInfo>> = privateInstructorsData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val _isButtonEnable = MutableLiveData<Boolean>()
    fun isButtonEnable(): LiveData<Boolean> = _isButtonEnable

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    fun buttonEnable(isButtonEnable: Boolean) {
        _isButtonEnable.value = isButtonEnable
    }

    /**
     * Unlike the times list, this does not disable the Next button before the request, so the
     * button keeps its state through a reload.
     */
    fun getPrivateInstructorsList(templateID: String) {
        // When offline, only the error is published and the loading flag is not touched.
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            return
        }
        _isViewLoading.value = true
        val siteID: String = PreferenceHelper.defaultPrefs(OFSApplication.context)["recentSiteID"] ?: ""
        getRepository.getPrivateInstructorsList(siteID, templateID)
            .enqueue(privateListCallback(_isViewLoading, _onMessageError) { privateInstructorsData.value = it })
    }
}

/**
 * The answer handling the private request pages share: the list on success; error codes 4000
 * (logic), 4001 (nothing found: the page's empty layout) or any other (a message); no answer or an
 * unreadable one as NoResponse.
 */
internal fun <T> privateListCallback(
    isViewLoading: MutableLiveData<Boolean>,
    onMessageError: MutableLiveData<NetworkErrorInfo>,
    onData: (ArrayList<T>) -> Unit
): Callback<NetworkResponseArray<T>> = object : Callback<NetworkResponseArray<T>> {
    override fun onResponse(call: Call<NetworkResponseArray<T>>, response: Response<NetworkResponseArray<T>>) {
        isViewLoading.value = false
        val body = response.body()
        // A non-2xx status, or a 2xx with no body, becomes ServerError carrying
        // response.message(). That is the HTTP reason phrase, which can be empty over HTTP/2.
        if (!response.isSuccessful || body == null) {
            onMessageError.value = NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, response.message())
            return
        }
        if (body.success) {
            onData(body.data ?: ArrayList())
        } else {
            // For example, errorCode 4000 gives LogicError, 4001 gives NoDataLayout, and 4002 or
            // any other code gives NoDataMessage.
            val type = when (body.errorCode) {
                4000 -> NetworkErrorType.LogicError.ordinal
                4001 -> NetworkErrorType.NoDataLayout.ordinal
                else -> NetworkErrorType.NoDataMessage.ordinal
            }
            // The errorCode is kept as the third value, so observers can tell codes apart within
            // the NoDataMessage group.
            onMessageError.value = NetworkErrorInfo(type, body.message, body.errorCode)
        }
    }

    // This handles a transport or conversion failure. t.message may be null and is passed on as it
    // is, and nothing is logged here.
    override fun onFailure(call: Call<NetworkResponseArray<T>>, t: Throwable) {
        isViewLoading.value = false
        onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, t.message)
    }
}
