/*
 * Follows the billing history flow for visits: four period labels built once at creation, and
 * getVisitHistory fetching the member's visits at the recent site for a date range. Here the
 * loading flag is set with value, so this method and its callbacks must run on the main thread.
 * Every response lands in one when, which picks either the list or an error.
 */
package com.solvilin.client.viewmodel.billing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.R
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.PeriodItem
import com.solvilin.client.data.response.VisitHistoryInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of the member's visit history at their site: the periods to pick from and the visits
* of a date range (yyyy-MM-dd)
* */
class VisitHistoryViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "VisitHistoryViewModel"
    }

    /** The period bar: the last 90, 30 and 7 days, and a chosen range. */
    private val _periodsLiveData = MutableLiveData<List<PeriodItem>>()
    val periodsLiveData: LiveData<List<PeriodItem>> = _periodsLiveData

    private val _visitHistoryLiveData = MutableLiveData<ArrayList<VisitHistoryInfo>>()
    val visitHistoryLiveData: LiveData<ArrayList<VisitHistoryInfo>> = _visitHistoryLiveData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    /** No visits in the range (4001) comes as NoDataLayout. */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    init {
        val res = application.resources
        // Same order as on the billing screen, with the chosen range at index 3.
        _periodsLiveData.value = listOf(
            PeriodItem(res.getString(R.string.labelLast90Days)), PeriodItem(res.getString(R.string.labelLast30Days)),
            PeriodItem(res.getString(R.string.labelLast7Days)), PeriodItem(res.getString(R.string.labelChooseDate))
        )
    }

    fun getVisitHistory(startDate: String, endDate: String) {
        if (!MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(false)
            // The error is set at once while the loading flag is posted for later; no request is
            // made.
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            return
        }
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        val clientID = prefs.getString("clientID", null) ?: ""
        // Missing preferences are sent as empty strings.
        val siteID = prefs.getString("recentSiteID", null) ?: ""
        // Set after the preferences are read and just before enqueueing. LiveData.setValue
        // requires the main thread.
        _isViewLoading.value = true
        getRepository.getVisitHistory(clientID, siteID, startDate, endDate).enqueue(object : Callback<NetworkResponseArray<VisitHistoryInfo>> {
            override fun onResponse(call: Call<NetworkResponseArray<VisitHistoryInfo>>, response: Response<NetworkResponseArray<VisitHistoryInfo>>) {
                _isViewLoading.value = false
                val body = response.body()
                when {
                    // A successful response without a body also takes the HTTP error path, so that
                    // error carries the response code.
                    !response.isSuccessful || body == null -> _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    // Null data becomes an empty list, so an empty range can arrive either as an
                    // empty list or as the 4001 NoDataLayout error.
                    body.success -> _visitHistoryLiveData.value = body.data ?: arrayListOf()
                    else -> NetworkErrorMapper.fromLogicError(body.errorCode, body.message, NetworkErrorType.NoDataLayout)
                        ?.let { _onMessageError.value = it }
                }
            }

            override fun onFailure(call: Call<NetworkResponseArray<VisitHistoryInfo>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                // As in onResponse, value is used rather than postValue, so the flag clears before
                // the error is set.
                _isViewLoading.value = false
                _onMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }
}
