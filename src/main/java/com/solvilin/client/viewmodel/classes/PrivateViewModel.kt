/*
 * Loads the current client's items of type private and publishes the list, a loader flag and error
 * details as LiveData for a screen to observe. getMyPrivate checks connectivity, turns the loader
 * on, reads the client id from default preferences and enqueues an asynchronous repository call.
 * Its callback stores the list or converts the outcome into a NetworkErrorInfo with a
 * NetworkErrorType ordinal and a message. In onResponse the loader is stopped at the end of each
 * branch, after the data or error is emitted, while onFailure stops it first.
 */
package com.solvilin.client.viewmodel.classes

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.PrivateInfo
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PrivateViewModel(application: Application) :
    AndroidViewModel(application) {

    companion object {
        const val TAG = "PrivateViewModel"
    }

    //region MutableLiveData - Now we can observe data to change the data on LiveData when data will changed
    private val myPrivateData: MutableLiveData<ArrayList<PrivateInfo>?> =
        MutableLiveData()
    /**
     * Starts as null from init and is replaced by the server's data array only when a 2xx reply
     * has success true.
     */
    val myPrivateLiveData: LiveData<ArrayList<PrivateInfo>?> =
        myPrivateData
    //endregion

    //region Post the value into the MutableLiveData, we can observe data and update the data.
    init {
        myPrivateData.value = null

    }
    //endregion

    //region MutableLiveData
	
	// Loader status
    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading
	
	// Error message status
	private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError
	
    //endregion

    // GetRepository instance for GET Network API's
    private val getRepository: GetRepository =
        RepositoryProvider.provideGetRepository(application)

    //region Call My Private WebService

    fun getMyPrivate() {
        if (MethodHelper.isConnectingToInternet()) {

            _isViewLoading.postValue(true) // show loader on start of API

            // Client id stored under the clientID key; when it is absent, an empty string is sent
            // in its place.
            val clientID: String? = PreferenceHelper.defaultPrefs(OFSApplication.context)["clientID"]
            // Fixed request type, so the method takes no arguments: both values sent come from
            // here and from preferences.
            val type = "private"

            getRepository.getMyPrivate(clientID ?: "",type)
                .enqueue(object : Callback<NetworkResponseArray<PrivateInfo>> {

                    // response success
                    override fun onResponse(
                        call: Call<NetworkResponseArray<PrivateInfo>>,
                        response: Response<NetworkResponseArray<PrivateInfo>>
                    ) {
                        if (response.isSuccessful) { // handle successful response in this block
                            // A 2xx reply with a null body emits neither data nor error; only the
                            // loader stop below runs.
                            response.body()?.let { // if body not null
                                if (it.success) {
                                    myPrivateData.value = it.data
                                } else {
                                    // Codes map as 4000 to LogicError, 4001 to NoDataLayout, and
                                    // null or anything else to NoDataMessage; errorCode 5 with
                                    // message m, for example, gives
                                    // NetworkErrorInfo(NoDataMessage.ordinal, m).
                                    val networkType: Int = if (it.errorCode != null && it.errorCode == 4000) {
                                        NetworkErrorType.LogicError.ordinal
                                    } else{
                                        if (it.errorCode != null && it.errorCode == 4001) {
                                            NetworkErrorType.NoDataLayout.ordinal
                                        } else NetworkErrorType.NoDataMessage.ordinal
                                    }
                                    // A null message suppresses the error entirely, leaving
                                    // observers with only the loader stop.
                                    it.message?.let { it1 ->
                                        _onMessageError.value = NetworkErrorInfo(
                                            errorType = networkType,
                                            msg = it1
                                        )
                                    }

                                }
                            }
                            // Posted after the data or error was set directly, so observers
                            // receive the false after the result.
                            _isViewLoading.postValue(false) // stop loader on finish of API
                        } else { // error block - here check error type (server related or other[no message from server])
                            try {
                                // A null error body emits nothing, but the loader is still stopped
                                // after this block.
                                response.errorBody()?.let { errorBody ->
                                    val gson = Gson()
                                    // Text that is not valid JSON makes Gson throw here.
                                    val errorMessage = gson.fromJson(errorBody.string(),
                                        ErrorInfo::class.java)
                                    // Only a message equal to the Cancelled or RequestTimeOut
                                    // constant name counts as NoResponse; every other server
                                    // message is a ServerError.
                                    if (errorMessage.message == ServerErrorType.Cancelled.name ||
                                        errorMessage.message == ServerErrorType.RequestTimeOut.name) {
                                        _onMessageError.value =
                                            NetworkErrorInfo(errorType = NetworkErrorType.NoResponse.ordinal,
                                                msg = errorMessage.message)
                                    } else {
                                        _onMessageError.value =
                                            NetworkErrorInfo(errorType = NetworkErrorType.ServerError.ordinal,
                                                msg = errorMessage.message)
                                    }
                                }
                                _isViewLoading.postValue(false) // stop loader on finish of API
                            } catch (e: Exception) {
                                // Repeated here because a throw inside the try skips the stop at
                                // its end; the reply is then reported with the ServerNotResponding
                                // text.
                                _isViewLoading.postValue(false) // stop loader on finish of API
                                _onMessageError.value =
                                    NetworkErrorInfo(errorType = NetworkErrorType.ServerError.ordinal,
                                        msg = ServerErrorType.ServerNotResponding.errorType)
                            }
                        }
                    }

                    // Failure Response
                    override fun onFailure(
                        call: Call<NetworkResponseArray<PrivateInfo>>,
                        t: Throwable
                    ) {
                        // onFailure means no usable HTTP reply arrived; the loader is stopped
                        // before the message is chosen.
                        _isViewLoading.postValue(false) // stop loader on finish of API
                        when {
                            // Chosen by searching the throwable's text for a class name; a timeout
                            // gives the RequestTimeOut text, and every branch uses NoResponse.
                            t.toString().contains(
                                "java.net.SocketTimeoutException") ->     {
                                _onMessageError.value =
                                    NetworkErrorInfo(errorType = NetworkErrorType.NoResponse.ordinal,
                                        msg = ServerErrorType.RequestTimeOut.errorType)
                            }

                            // Retrofit routes body-conversion exceptions here, so unparsable JSON
                            // in a reply is reported as JsonParsingError.
                            t.toString().contains(
                                "com.google.gson.JsonSyntaxException") -> {
                                _onMessageError.value =
                                    NetworkErrorInfo(errorType = NetworkErrorType.NoResponse.ordinal,
                                        msg = ServerErrorType.JsonParsingError.errorType)
                            }
                            else -> {
                                _onMessageError.value =
                                    NetworkErrorInfo(errorType = NetworkErrorType.NoResponse.ordinal,
                                        msg = ServerErrorType.UnknownError.errorType)
                            }
                        }
                    }
                })
        } else { // handle View if No Internet
            // Posted false even though this branch never turned it on, clearing any loader still
            // shown.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(errorType = NetworkErrorType.NoInternetLayout.ordinal,
                msg = "No Internet")
        }
    }

    //endregion

}
