/*
 * Fetches the member's stats at their most recent site for the stats screen. getStats reads the
 * client and site ids from preferences and turns loading on. It then enqueues one Retrofit call,
 * whose callback turns loading off and posts either the stats or one error.
 */
package com.solvilin.client.viewmodel.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.StatsInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of the member's stats at their site (StatsActivity)
* */
class StatsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "StatsViewModel"
    }

    private val _statsLiveData = MutableLiveData<StatsInfo>()
    val statsLiveData: LiveData<StatsInfo> = _statsLiveData

    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /**
     * Offline: only the error is posted, as loading was never set.
     */
    fun getStats() {
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        _isViewLoading.value = true
        // Arguments go client id first, then site id; missing values are sent as empty strings.
        getRepository.getStats(prefs.getString("clientID", null) ?: "", prefs.getString("recentSiteID", null) ?: "")
            .enqueue(object : Callback<NetworkResponse<StatsInfo>> {
                override fun onResponse(call: Call<NetworkResponse<StatsInfo>>, response: Response<NetworkResponse<StatsInfo>>) {
                    _isViewLoading.value = false
                    val body = response.body()
                    val stats = body?.data
                    when {
                        // A successful status with no body is also routed through fromHttpError,
                        // so the screen always hears of a missing body.
                        !response.isSuccessful || body == null -> _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                        body.success && stats != null -> _statsLiveData.value = stats
                        else -> NetworkErrorMapper.fromLogicError(body.errorCode, body.message)?.let { _onMessageError.value = it }
                    }
                }

                // No answer at all: loading goes off and the throwable is mapped to an error.
                override fun onFailure(call: Call<NetworkResponse<StatsInfo>>, t: Throwable) {
                    LogEx.d(TAG, t.toString())
                    _isViewLoading.value = false
                    _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                }
            })
    }
}
