/*
 * Loads the member's referral through enqueueStudioCall and publishes its data on
 * referralLiveData. Loading and errors go to the view model's own LiveData, and a refusal shows
 * the no-data layout.
 */
package com.solvilin.client.viewmodel.payment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.ReferralInfo
import com.solvilin.client.helpers.PreferenceHelper

/**
 * View model of the refer-a-friend screen: the member's referral credit and the link they share.
 */
class ReferralViewModel(application: Application) : AndroidViewModel(application) {

    private val referralData = MutableLiveData<ReferralInfo>()
    val referralLiveData: LiveData<ReferralInfo> = referralData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /** The logged in member's referral at their recent site. */
    fun getReferral() {
        // Preferences are read once per call. A missing site or client id is sent as an empty
        // string rather than stopping the request.
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        // The repository takes the site id first and the client id second.
        repository.getReferral(prefs.getString("recentSiteID", null) ?: "", prefs.getString("clientID", null) ?: "")
            .enqueueStudioCall(_isViewLoading, _onMessageError, NetworkErrorType.NoDataLayout) { referralData.value = it.data }
    }
}
