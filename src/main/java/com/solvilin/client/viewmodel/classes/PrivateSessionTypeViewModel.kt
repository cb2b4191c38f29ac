/*
 * Loads the private session types for the most recently stored site and publishes the list, a
 * loader flag, error details and a button flag as LiveData for a screen to observe.
 * getPrivateSessionTypeList checks connectivity, turns the loader on, reads the site id from
 * default preferences and enqueues an asynchronous repository call. Its callback either stores the
 * list or turns the outcome into a NetworkErrorInfo carrying a NetworkErrorType ordinal and a
 * message. buttonEnable only relays a flag the caller supplies, and no network path touches it.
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
import com.solvilin.client.data.response.PrivateSessionTypeInfo
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * ViewModel class to connect server
 */
class PrivateSessionTypeViewModel(application: Application) :
    AndroidViewModel(application) {

    companion object {
        const val TAG = "PrivateSessionTypeViewModel"
    }

    //region MutableLiveData - Now we can observe data to change the data on LiveData when data will changed
    private val privateSessionTypeData: MutableLiveData<ArrayList<PrivateSessionTypeInfo>?> =
        MutableLiveData()
    /**
     * Read-only view of the list, holding null from construction until a successful response
     * replaces it with the server's data.
     */
    val privateSessionTypeLiveData: LiveData<ArrayList<PrivateSessionTypeInfo>?> =
        privateSessionTypeData
    //endregion

    //region Post the value into the MutableLiveData, we can observe data and update the data.
    init {
        // Because a value is set here, an observer that attaches before any fetch completes is
        // called at once with null.
        privateSessionTypeData.value = null

    }
    //endregion

    //region MutableLiveData
	
	// Loader status
    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading
	
	// Error message status
	private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    /**
     * errorType holds an ordinal of NetworkErrorType, so observers compare plain ints, and
     * reordering that enum's constants changes what stored values mean.
     */
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError
	
	// Button Enable Status
	private val _isButtonEnable = MutableLiveData<Boolean>()
    val isButtonEnable: LiveData<Boolean> = _isButtonEnable
    //endregion

    // GetRepository instance for GET Network API's
    private val getRepository: GetRepository =
        RepositoryProvider.provideGetRepository(application)

    //region Call Private Session Type WebService

    fun getPrivateSessionTypeList(requestBooking: String) {
        if (MethodHelper.isConnectingToInternet()) {

            _isViewLoading.postValue(true) // show loader on start of API

            // Site id stored under the recentSiteID key; a missing entry gives null, which the
            // next line turns into an empty string so the request is still sent.
            val sitedId: String? = PreferenceHelper.defaultPrefs(OFSApplication.context)["recentSiteID"]
            
           // enqueue returns at once and the callback runs later, so this method returns before
           // any LiveData here changes from the response.
           getRepository.getPrivateSessionTypeList(sitedId ?: "",requestBooking)
                .enqueue(object : Callback<NetworkResponseArray<PrivateSessionTypeInfo>> {

                    // response success
                    override fun onResponse(
                        call: Call<NetworkResponseArray<PrivateSessionTypeInfo>>,
                        response: Response<NetworkResponseArray<PrivateSessionTypeInfo>>
                    ) {
                        // Stopped before any branching, so every onResponse path clears the
                        // loader, including a 2xx reply with no body; postValue arrives later than
                        // the direct value assignments below.
                        _isViewLoading.postValue(false) // stop loader on finish of API
                        if (response.isSuccessful) { // handle successful response in this block
                            response.body()?.let { // if body not null
                                if (it.success) {
                                    privateSessionTypeData.value = it.data
                                } else {
                                    // Maps the code to an error type: 4000 gives LogicError, 4001
                                    // gives NoDataLayout, and null or any other code gives
                                    // NoDataMessage; for example, errorCode 4001 with message m
                                    // yields NetworkErrorInfo(NoDataLayout.ordinal, m).
                                    val networkType: Int = if (it.errorCode != null && it.errorCode == 4000) {
                                        NetworkErrorType.LogicError.ordinal
                                    } else{
                                        if (it.errorCode != null && it.errorCode == 4001) {
                                            NetworkErrorType.NoDataLayout.ordinal
                                        } else NetworkErrorType.NoDataMessage.ordinal
                                    }
                                    // With a null message nothing is emitted, so the error type
                                    // computed above is dropped and the screen sees only the
                                    // loader stop.
                                    it.message?.let { it1 ->
                                        _onMessageError.value = NetworkErrorInfo(
                                            errorType = networkType,
                                            msg = it1
                                        )
                                    }
                                }
                            }
                        } else { // error block - here check error type (server related or other[no message from server])
                            try {
                                response.errorBody()?.let { errorBody ->
                                    val gson = Gson()
                                    // The error body is read as JSON into ErrorInfo; text that is
                                    // not valid JSON makes Gson throw, which lands in the catch
                                    // below.
                                    val errorMessage = gson.fromJson(errorBody.string(),
                                        ErrorInfo::class.java)
                                    // Compares against the enum constants' names, not their
                                    // errorType texts: a match is reported as NoResponse and any
                                    // other message as ServerError, both with the server's own
                                    // message.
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
                            } catch (e: Exception) {
                                // Any exception in the block above, parsing included, is reported
                                // as ServerError with the ServerNotResponding text instead of a
                                // server message.
                                _onMessageError.value =
                                    NetworkErrorInfo(errorType = NetworkErrorType.ServerError.ordinal,
                                        msg = ServerErrorType.ServerNotResponding.errorType)
                            }
                        }
                    }

                    // Failure Response
                    override fun onFailure(
                        call: Call<NetworkResponseArray<PrivateSessionTypeInfo>>,
                        t: Throwable
                    ) {
                        _isViewLoading.postValue(false) // stop loader on finish of API
                        // Matches on the throwable's text, which begins with its class name; all
                        // three branches report NoResponse and differ only in the message.
                        when {
                            t.toString().contains(
                                "java.net.SocketTimeoutException") ->     {
                                _onMessageError.value =
                                    NetworkErrorInfo(errorType = NetworkErrorType.NoResponse.ordinal,
                                        msg = ServerErrorType.RequestTimeOut.errorType)
                            }

                            // Retrofit hands converter exceptions to onFailure, so a response body
                            // Gson cannot parse is reported here rather than in onResponse.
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
            // Set false even though this branch never turned it on, clearing a loader still shown
            // for an earlier request.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(errorType = NetworkErrorType.NoInternetLayout.ordinal,
                msg = "No Internet")
        }
    }

    //endregion

    //region Enable disable button

    fun buttonEnable(isButtonEnable: Boolean) {
        _isButtonEnable.value = isButtonEnable
    }

    //endregion
}
