/*
 * Lists the member's buddies that can be booked into a session and unlinks a buddy from the
 * member. Both calls share isViewLoading and onMessageError, take the client id from preferences
 * and answer through a Retrofit callback. Each callback turns loading off first and then posts
 * either its result or one mapped error. An error reply whose code fromLogicError maps to nothing
 * posts nothing.
 */
package com.solvilin.client.viewmodel.linkedAccount

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.LinkedAccountsInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of booking with a buddy: the member's linked (buddy) accounts that can join a session
* */
class BookABuddyViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "BookABuddyViewModel"
    }

    /**
     * Null until a list arrives; a successful answer always sets a list, possibly empty.
     */
    private val _linkedBuddyLiveData = MutableLiveData<ArrayList<LinkedAccountsInfo>?>()
    val linkedBuddyLiveData: LiveData<ArrayList<LinkedAccountsInfo>?> = _linkedBuddyLiveData

    private val _isViewLoading = MutableLiveData<Boolean>()
    /**
     * A function rather than a property, shared by both calls.
     */
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    /** 4001 (no linked accounts) comes as NoDataMessage. */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    // --- linked accounts screen: unlinking a buddy ---
    /** The server's message once a buddy is unlinked. */
    private val _unlinkBuddyLiveData = MutableLiveData<String>()
    val unlinkBuddyLiveData: LiveData<String> = _unlinkBuddyLiveData

    /**
     * Used only by unlinkBuddy.
     */
    private val postRepository = RepositoryProvider.providePostRepository(application)

    /** Unlinks the buddy from the member at their current site (LinkedAccountBuddyRequest). */
    fun unlinkBuddy(buddyID: String) {
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        _isViewLoading.value = true
        // The request carries the member's recent site id, their client id and the buddy's id, in
        // that order.
        postRepository.postUnlinkBuddy(
            com.solvilin.client.data.network.LinkedAccountBuddyRequest(
                prefs.getString("recentSiteID", null) ?: "", prefs.getString("clientID", null) ?: "", buddyID
            )
        ).enqueue(object : Callback<com.solvilin.client.data.response.NetworkResponse<Any>> {
            override fun onResponse(call: Call<com.solvilin.client.data.response.NetworkResponse<Any>>, response: Response<com.solvilin.client.data.response.NetworkResponse<Any>>) {
                _isViewLoading.value = false
                if (!response.isSuccessful) {
                    _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    return
                }
                response.body()?.run {
                    // The server's message is posted, or an empty string when it sends none.
                    if (success) _unlinkBuddyLiveData.value = message ?: ""
                    else NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                }
            }

            override fun onFailure(call: Call<com.solvilin.client.data.response.NetworkResponse<Any>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _isViewLoading.value = false
                _onMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }

    /*
    * the member's buddies who can be booked into the session (sessionID on sessionDate at siteID);
    * with an empty sessionID, all the member's linked accounts at the site
    * */
    fun getLinkedBuddyAccountList(sessionID: String, sessionDate: String, siteID: String) {
        // Unlike unlinkBuddy, the site comes from the caller rather than from preferences.
        if (!MethodHelper.isConnectingToInternet()) {
            // posts false to clear any spinner left from an earlier call, then reports the error.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        _isViewLoading.value = true
        val clientID = PreferenceHelper.defaultPrefs(getApplication()).getString("clientID", null) ?: ""
        // Arguments go client, site, session, date.
        getRepository.getSessionBuddies(clientID, siteID, sessionID, sessionDate)
            .enqueue(object : Callback<NetworkResponseArray<LinkedAccountsInfo>> {
                override fun onResponse(call: Call<NetworkResponseArray<LinkedAccountsInfo>>, response: Response<NetworkResponseArray<LinkedAccountsInfo>>) {
                    _isViewLoading.value = false
                    if (!response.isSuccessful) {
                        _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                        return
                    }
                    response.body()?.run {
                        // Missing data on success becomes an empty list, so observers can tell "no
                        // buddies" from "not loaded".
                        if (success) _linkedBuddyLiveData.value = data ?: arrayListOf()
                        else NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                    }
                }

                // No answer at all: loading goes off and the throwable is mapped to an error.
                override fun onFailure(call: Call<NetworkResponseArray<LinkedAccountsInfo>>, t: Throwable) {
                    LogEx.d(TAG, t.toString())
                    _isViewLoading.value = false
                    _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                }
            })
    }
}
