/*
 * Fetches one session on one date for the detail screen and publishes it through a LiveData,
 * alongside a loading flag and an error stream. getSessionDetail resolves the site and client ids
 * from its arguments and the default preferences, then sends five values to the repository. The
 * callback publishes either the SessionDetailInfo or a NetworkErrorInfo built by
 * NetworkErrorMapper. The buddyID argument goes straight into the request, and the clientID from
 * preferences is always sent alongside it.
 */
package com.solvilin.client.viewmodel.classes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of session detail: one session on one date, as the member (or the buddy) sees it
* */
class SessionDetailViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "SessionDetailViewModel"
    }

    /**
     * Holds the last session fetched, and a new call replaces it whole, even for another
     * sessionID.
     */
    private val sessionDetailData = MutableLiveData<SessionDetailInfo>()
    val sessionDetailLiveData: LiveData<SessionDetailInfo> = sessionDetailData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /**
     * An empty siteID means the member's recent site; buddyID (empty: none) asks for the buddy's
     * booking and credits. A session the server does not know (4001) shows the no-record layout;
     * without a connection the screen shows its no-internet layout with a retry.
     */
    fun getSessionDetail(sessionID: String, sessionDate: String, siteID: String, buddyID: String) {
        if (MethodHelper.isConnectingToInternet()) {
            // This uses postValue, so both this raise and the clear in the callback reach
            // observers on a later main-thread pass.
            _isViewLoading.postValue(true)
            val prefs = PreferenceHelper.defaultPrefs(getApplication())
            // For example, siteID "" uses the stored recentSiteID, or "" when none is stored,
            // while siteID "12" is sent as it is.
            val site = siteID.ifEmpty { prefs.getString("recentSiteID", null) ?: "" }
            // This is always the logged-in member's id, even when buddyID is set.
            val clientID = prefs.getString("clientID", null) ?: ""
            getRepository.getSessionDetail(sessionID, sessionDate, site, clientID, buddyID)
                .enqueue(object : Callback<NetworkResponse<SessionDetailInfo>> {
                    override fun onResponse(call: Call<NetworkResponse<SessionDetailInfo>>, response: Response<NetworkResponse<SessionDetailInfo>>) {
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            response.body()?.run {
                                // A success flag with null data goes to the mapper like a refusal.
                                if (success && data != null) {
                                    LogEx.d(TAG, "session ${data.sessionID} ${data.bookingStatus}")
                                    sessionDetailData.value = data
                                } else {
                                    // If the mapping is null, nothing beyond the cleared loading
                                    // flag is published.
                                    NetworkErrorMapper.fromLogicError(errorCode, message, NetworkErrorType.NoDataLayout)
                                        ?.let { _onMessageError.value = it }
                                }
                            }
                        } else {
                            // This branch handles a non-2xx status. A 2xx with no body reaches
                            // neither branch and publishes no data and no error.
                            _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                        }
                    }

                    // Handles a transport or conversion failure: it is logged, then mapped from
                    // the throwable.
                    override fun onFailure(call: Call<NetworkResponse<SessionDetailInfo>>, t: Throwable) {
                        LogEx.d(TAG, t.toString())
                        _isViewLoading.postValue(false)
                        _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                    }
                })
        } else {
            // When offline, a flag left raised by an earlier call is cleared, and the error is
            // built here without the mapper.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
        }
    }
}
