/*
 * Wraps a Retrofit call whose body is a NetworkResponse envelope, so every payment view model
 * follows one path: an offline check, then the asynchronous request, then exactly one of onData or
 * onError for each attempt. Loading is posted true before the request is sent and false on every
 * reply or failure. Turning errors into NetworkErrorInfo is left to NetworkErrorMapper.
 */
package com.solvilin.client.viewmodel.payment

import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends a studio API call for a view model of the payment screens: loading is true while it runs,
 * a success answer goes to onData, and everything else becomes an error on onError (a refusal as
 * noDataType, or LogicError for code 4000; no connection as noInternetType).
 */
internal fun <T> Call<NetworkResponse<T>>.enqueueStudioCall(
    loading: MutableLiveData<Boolean>,
    onError: MutableLiveData<NetworkErrorInfo>,
    noDataType: NetworkErrorType,
    noInternetType: NetworkErrorType = NetworkErrorType.NoInternetLayout,
    onData: (NetworkResponse<T>) -> Unit
) {
    // When offline, nothing is sent and loading is never turned on, so only the error is
    // published.
    if (!MethodHelper.isConnectingToInternet()) {
        onError.value = NetworkErrorInfo(noInternetType.ordinal, "No Internet")
        return
    }
    loading.postValue(true)
    enqueue(object : Callback<NetworkResponse<T>> {
        override fun onResponse(call: Call<NetworkResponse<T>>, response: Response<NetworkResponse<T>>) {
            loading.postValue(false)
            val body = response.body()
            when {
                // An HTTP error and a 2xx reply with an empty body both go through the HTTP error
                // mapper.
                !response.isSuccessful || body == null -> onError.value = NetworkErrorMapper.fromHttpError(response)
                body.success -> onData(body)
                else -> NetworkErrorMapper.fromLogicError(body.errorCode, body.message, noDataType)?.let { onError.value = it }
            }
        }

        // Any Throwable from sending the request or parsing the reply is logged and handed whole
        // to the failure mapper.
        override fun onFailure(call: Call<NetworkResponse<T>>, t: Throwable) {
            LogEx.d("StudioCall", t.toString())
            loading.postValue(false)
            onError.value = NetworkErrorMapper.fromFailure(t)
        }
    })
}
