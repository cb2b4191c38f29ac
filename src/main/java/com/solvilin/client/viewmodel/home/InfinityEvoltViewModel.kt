/*
 * Fetches the member's latest scan and heart rate data by client id and hands it to the Infinity
 * banner on Home. getInfinityEvoltData makes one Retrofit call through a repository built for the
 * Infinity type. The callback then sets either the scan LiveData or the error LiveData, never
 * both. There is no loading state, and a response without a usable scan is reported as an error.
 */
package com.solvilin.client.viewmodel.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GenericRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.InfinityEvoltMHRDataInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.adapters.home.EvoltInfinityType
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of Home's Infinity banner (the Infinity Beyond Fitness app): the member's latest scan
* and heart rates from the Infinity service, by their client id
* */
class InfinityEvoltViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "InfinityEvoltViewModel"
    }

    /** The latest scan; set only when the member has one. */
    private val _infinityEvoltLiveData = MutableLiveData<InfinityEvoltMHRDataInfo?>()
    val infinityEvoltLiveData: LiveData<InfinityEvoltMHRDataInfo?> = _infinityEvoltLiveData

    /** Any failure, also "no scan": the banner then leaves Home. */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    /**
     * Built with EvoltInfinityType.Infinity's value, which picks the service this repository
     * calls.
     */
    private val genericRepository: GenericRepository =
        RepositoryProvider.provideGenericRepository(application, EvoltInfinityType.Infinity.value)

    /**
     * Reads the client id afresh from preferences on each call; a missing id is sent as an empty
     * string.
     */
    fun getInfinityEvoltData() {
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        val clientID = PreferenceHelper.defaultPrefs(getApplication()).getString("clientID", null) ?: ""
        genericRepository.getInfinityEvoltData(clientID).enqueue(object : Callback<InfinityEvoltMHRDataInfo> {
            override fun onResponse(call: Call<InfinityEvoltMHRDataInfo>, response: Response<InfinityEvoltMHRDataInfo>) {
                // The body is read before the status check, but it is only used once the status is
                // successful.
                val scan = response.body()
                when {
                    !response.isSuccessful -> _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    // A body without a scanDate counts as no scan and is posted as a NoDataMessage
                    // error rather than as data.
                    scan == null || scan.scanDate.isEmpty() ->
                        _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoDataMessage.ordinal, "No scan")
                    else -> _infinityEvoltLiveData.value = scan
                }
            }

            // Called when no answer arrives at all; the throwable is mapped to an error.
            override fun onFailure(call: Call<InfinityEvoltMHRDataInfo>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _onMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }
}
