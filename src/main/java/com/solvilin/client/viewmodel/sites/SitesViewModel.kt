/*
 * Loads the list of sites with a hand-written Retrofit call and keeps the state of the picker's
 * Next button; unlike the mapper-based view models, it builds every NetworkErrorInfo itself. A
 * success publishes the list on sitesLiveData. A refusal, an HTTP error or a transport failure
 * each publishes an error on onMessageError, with loading posted true before the request is sent
 * and false on every outcome. validateButton is separate local state that the picker sets.
 */
package com.solvilin.client.viewmodel.sites

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.SitesListResponse
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import retrofit2.Call
import retrofit2.Response

/*
* view model to request the sites list API (the sites a member can sign up at or move to)
* and to keep the site pickers' Next button state
* */
class SitesViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds no value (null) until the list loads; observers are only called with a list.
     */
    private val sitesData = MutableLiveData<SitesListResponse>()
    val sitesLiveData: LiveData<SitesListResponse> = sitesData

    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    /**
     * True while a site is selected in a picker, so its Next button can be enabled.
     */
    private val _validateButton = MutableLiveData<Boolean>()
    val validateButton: LiveData<Boolean> = _validateButton

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /*
    * method to request the sites list API
    * */
    fun getAllSites() {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            getRepository.getAllSites().enqueue(object : retrofit2.Callback<NetworkResponse<SitesListResponse>> {
                override fun onResponse(call: Call<NetworkResponse<SitesListResponse>>, response: Response<NetworkResponse<SitesListResponse>>) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.run {
                            if (this.success) {
                                LogEx.d(TAG, "Sites ${this.data}")
                                // This is published with setValue, so the list reaches observers
                                // before the loading flag posted above.
                                sitesData.value = this.data
                            } else {
                                // 4001 (no sites) takes the no-data layout; 4000 is a logic
                                // error; every other code is a no-data message.
                                val eCode = when (this.errorCode) {
                                    4000 -> NetworkErrorType.LogicError.ordinal
                                    4001 -> NetworkErrorType.NoDataLayout.ordinal
                                    else -> NetworkErrorType.NoDataMessage.ordinal
                                }
                                // A refusal without a message publishes nothing, whatever its
                                // code.
                                this.message?.let {
                                    _onMessageError.value = NetworkErrorInfo(eCode, it)
                                }
                            }
                        }
                    } else {
                        // The error body is expected to be ErrorInfo JSON. Reading it with
                        // string() consumes the body, so it can be parsed only once.
                        try {
                            // A non-2xx reply with no error body publishes nothing.
                            response.errorBody()?.let {
                                val errorInfo = Gson().fromJson<ErrorInfo>(it.string(), ErrorInfo::class.java)
                                LogEx.d(TAG, errorInfo.message)
                                // Only messages equal to the Cancelled or RequestTimeOut names
                                // count as no response; any other message is shown as a server
                                // error that carries that text.
                                if (errorInfo.message == ServerErrorType.Cancelled.name || errorInfo.message == ServerErrorType.RequestTimeOut.name) {
                                    _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, errorInfo.message)
                                } else {
                                    _onMessageError.value = NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, errorInfo.message)
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception while reading or parsing the error body ends here, as
                            // a server error with the server-not-responding text.
                            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.ServerError.ordinal,
                                ServerErrorType.ServerNotResponding.errorType)
                        }
                    }
                }

                override fun onFailure(call: Call<NetworkResponse<SitesListResponse>>, t: Throwable) {
                    LogEx.d(TAG, t.toString())
                    _isViewLoading.postValue(false)
                    // Failures are told apart by the Throwable's text, which begins with its class
                    // name. A timeout and a Gson syntax error each get their own message, and
                    // everything else gets the unknown one, but all three use the NoResponse type.
                    if (t.toString().contains("java.net.SocketTimeoutException")) {
                        _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.RequestTimeOut.errorType)
                    } else if (t.toString().contains("com.google.gson.JsonSyntaxException")) {
                        _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.JsonParsingError.errorType)
                    } else {
                        _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.UnknownError.errorType)
                    }
                }
            })
        } else {
            // The site pickers show their no-internet layout with a Try again button.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
        }
    }

    /*
    * method to enable (a site is selected) or disable the picker's Next button
    * */
    fun validateButton(isSelected: Boolean) {
        // This is set synchronously, so it must be called on the main thread.
        _validateButton.value = isSelected
    }

    companion object {
        const val TAG = "SitesViewModel"
    }
}
