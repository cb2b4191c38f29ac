/*
 * Loads the Explore tab's session lists and publishes them through one shared LiveData, along with
 * a loading flag and an error stream. getSessionsList and getWorkShopsList differ only in the date
 * they pass to fetch. fetch reads recentSiteID and clientID from preferences, calls the repository
 * and publishes the list or a NetworkErrorInfo. Both entry points write the same sessionsListData,
 * so whichever answer arrives last is what observers see.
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
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.SessionInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of the Explore tab's lists: the classes of a day and the upcoming workshops of the
* member's recent site
* */
class SessionsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "SessionsViewModel"
    }

    /**
     * Classes and workshops share this list, so each successful answer replaces it no matter which
     * session type asked.
     */
    private val sessionsListData = MutableLiveData<ArrayList<SessionInfo>>()
    val sessionsListLiveData: LiveData<ArrayList<SessionInfo>> = sessionsListData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading
    /** Property form of [isViewLoading]. */
    val isViewLoading: LiveData<Boolean>
        @JvmName("isViewLoadingLiveData") get() = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /** The sessions of sessionType ("classes") on date (yyyy-MM-dd). */
    fun getSessionsList(sessionType: String, date: String?) = fetch(sessionType, date)

    /** The upcoming sessions of sessionType ("workshop"), all days. */
    fun getWorkShopsList(sessionType: String) = fetch(sessionType, null)

    /**
     * No sessions (4001) shows the screen's no-record layout; without a connection the screen
     * shows its no-internet layout.
     */
    private fun fetch(sessionType: String, date: String?) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val prefs = PreferenceHelper.defaultPrefs(getApplication())
            // Missing ids are sent as empty strings.
            val siteID = prefs.getString("recentSiteID", null) ?: ""
            val clientID = prefs.getString("clientID", null) ?: ""
            // The date is passed on as given, so a null from getSessionsList makes the same
            // request as getWorkShopsList.
            getRepository.getSessions(siteID, clientID, sessionType, date)
                .enqueue(object : Callback<NetworkResponseArray<SessionInfo>> {
                    override fun onResponse(call: Call<NetworkResponseArray<SessionInfo>>, response: Response<NetworkResponseArray<SessionInfo>>) {
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            response.body()?.run {
                                // A success flag with null data goes to the mapper. If the mapping
                                // is null, nothing is published after the cleared flag.
                                if (success && data != null) {
                                    LogEx.d(TAG, "sessions ${data.size}")
                                    sessionsListData.value = data
                                } else {
                                    NetworkErrorMapper.fromLogicError(errorCode, message, NetworkErrorType.NoDataLayout)
                                        ?.let { _onMessageError.value = it }
                                }
                            }
                        } else {
                            // This branch handles a non-2xx status. A 2xx with no body publishes
                            // neither a list nor an error.
                            _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                        }
                    }

                    // Handles a transport or conversion failure: the throwable is logged, then
                    // mapped.
                    override fun onFailure(call: Call<NetworkResponseArray<SessionInfo>>, t: Throwable) {
                        LogEx.d(TAG, t.toString())
                        _isViewLoading.postValue(false)
                        _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                    }
                })
        } else {
            // When offline, no request is made. The flag is cleared and the error is built here,
            // not by the mapper.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
        }
    }
}
