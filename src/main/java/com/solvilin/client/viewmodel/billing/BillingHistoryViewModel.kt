/*
 * Holds the billing history screen's state: four period labels built once from resources, the
 * selected period index, and the charges fetched for a date range. getBillingHistory reads
 * clientID and recentSiteID from the default preferences and calls the repository. It routes the
 * answer to either the history list or a NetworkErrorInfo, with a loading flag around the call.
 */
package com.solvilin.client.viewmodel.billing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.R
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.BillingHistoryInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.PeriodItem
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of the billing history screen: the periods to choose from (the last 90, 30 and 7
* days, or a chosen range) and the member's charges and refunds in a period.
* */
class BillingHistoryViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "BillingHistoryViewModel"
    }

    /**
     * Its order matches selectedTab's indexes, with the chosen-range label last at index 3.
     */
    private val periodsData = MutableLiveData<List<PeriodItem>>()
    fun getPeriodsLiveData(): LiveData<List<PeriodItem>> = periodsData

    private val billingHistoryData = MutableLiveData<ArrayList<BillingHistoryInfo>>()
    fun getBillingHistoryLiveData(): LiveData<ArrayList<BillingHistoryInfo>> = billingHistoryData

    /** The period chosen in the bar (0: 90 days, 1: 30, 2: 7, 3: a chosen range). */
    private val selectedTabData = MutableLiveData(0)
    val selectedTab: LiveData<Int> = selectedTabData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    fun getOnMessageError(): LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /**
     * Labels come from the Application's resources, so they follow the locale in force when the
     * view model is created and are not rebuilt later.
     */
    init {
        val res = application.resources
        periodsData.value = listOf(
            PeriodItem(res.getString(R.string.labelLast90Days)),
            PeriodItem(res.getString(R.string.labelLast30Days)),
            PeriodItem(res.getString(R.string.labelLast7Days)),
            PeriodItem(res.getString(R.string.labelChooseDate))
        )
    }

    fun onSelectedTabChanged(position: Int) {
        // Only records the index; no fetch starts here, so the caller must request the new
        // period's history itself.
        selectedTabData.value = position
    }

    /**
     * The member's billing history at the recent site from startDate to endDate (yyyy-MM-dd); a
     * period without any shows the no-data layout.
     */
    fun getBillingHistory(startDate: String, endDate: String) {
        // Offline, NoInternetLayout (not the message type) is emitted and no request is made.
        if (!MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            return
        }
        _isViewLoading.postValue(true)
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        // Missing preferences are sent as empty strings rather than stopping the request.
        val clientID = prefs.getString("clientID", null) ?: ""
        val siteID = prefs.getString("recentSiteID", null) ?: ""
        getRepository.getBillingHistory(clientID, siteID, startDate, endDate).enqueue(object : Callback<NetworkResponseArray<BillingHistoryInfo>> {
            override fun onResponse(call: Call<NetworkResponseArray<BillingHistoryInfo>>, response: Response<NetworkResponseArray<BillingHistoryInfo>>) {
                // postValue clears the flag on a later main-thread pass, while the error or list
                // below is set at once.
                _isViewLoading.postValue(false)
                if (!response.isSuccessful) {
                    _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    return
                }
                // A successful response with no body emits nothing.
                response.body()?.run {
                    if (success) {
                        LogEx.d(TAG, "billing history $data")
                        // Null data becomes an empty list, so the observer always receives a list
                        // on success.
                        billingHistoryData.value = data ?: ArrayList()
                    } else {
                        // NoDataLayout replaces the default, so a period with no charges (4001)
                        // shows the no-data layout instead of a message. A code of 4000 still maps
                        // to LogicError.
                        NetworkErrorMapper.fromLogicError(errorCode, message, NetworkErrorType.NoDataLayout)?.let { _onMessageError.value = it }
                    }
                }
            }

            override fun onFailure(call: Call<NetworkResponseArray<BillingHistoryInfo>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _isViewLoading.postValue(false)
                _onMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }
}
