/*
 * Fetches the member's credits that are valid for a private booking of a session type on a date,
 * and publishes the list, a loading flag and errors as LiveData. getValidCredits checks
 * connectivity, reads the recent site and client ids from preferences, and enqueues the call with
 * the shared privateListCallback. That callback is given the loading and error holders and a
 * setter that stores the list.
 */
package com.solvilin.client.viewmodel.packages

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.classes.privateListCallback

/**
 * Loads the member's packages whose credits can pay for a private session type on a day.
 */
class PrivateValidCreditViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "PrivateValidCreditViewModel"
    }

    private val privateValidCreditsData = MutableLiveData<ArrayList<ValidCredit>>()
    val privateValidCreditsLiveData: LiveData<ArrayList<ValidCredit>> = privateValidCreditsData

    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    fun getValidCredits(sessionTypeName: String, sessionDate: String) {
        if (!MethodHelper.isConnectingToInternet()) {
            // Offline returns before loading is set, so the flag keeps whatever value it had.
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        // setValue is used here and above, so getValidCredits has to be called on the main thread.
        _isViewLoading.value = true
        val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        // Missing preference values are sent as empty strings rather than stopping the request.
        val siteID: String = prefs["recentSiteID"] ?: ""
        val clientID: String = prefs["clientID"] ?: ""
        getRepository.getPrivateValidCredits(siteID, clientID, sessionTypeName, sessionDate)
            .enqueue(privateListCallback(_isViewLoading, _onMessageError) { privateValidCreditsData.value = it })
    }
}
