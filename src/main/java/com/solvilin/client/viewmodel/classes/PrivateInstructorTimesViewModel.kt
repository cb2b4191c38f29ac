/*
 * Loads the free start times for a private session template, an instructor and a day, and tracks
 * the state of the page's Next button. getPrivateInstructorTimesList disables the button, raises
 * the loading flag and hands the answer to the shared privateListCallback. That callback clears
 * the flag and then either passes the list to the lambda here or publishes a NetworkErrorInfo.
 * buttonEnable sets the button state directly.
 */
package com.solvilin.client.viewmodel.classes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PrivateInstructorTimesInfo
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get

/**
 * Loads the free start times of a private session type on one day, for one instructor or (an
 * empty instructor id) any of them, and holds whether the page's Next button is enabled.
 */
class PrivateInstructorTimesViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "PrivateInstructorTimesViewModel"
    }

    /**
     * The type is nullable, but privateListCallback always passes a list: an empty one when the
     * server sends no data.
     */
    private val privateInstructorTimesData = MutableLiveData<ArrayList<PrivateInstructorTimesInfo>?>()
    val privateInstructorTimesLiveData: LiveData<ArrayList<PrivateInstructorTimesInfo>?> = privateInstructorTimesData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val _isButtonEnable = MutableLiveData<Boolean>()
    fun isButtonEnable(): LiveData<Boolean> = _isButtonEnable

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    fun buttonEnable(isButtonEnable: Boolean) {
        _isButtonEnable.value = isButtonEnable
    }

    /** sessionDate in DateFormat2; a new day's times replace the old and the Next button waits for a pick. */
    fun getPrivateInstructorTimesList(templateID: String, instructorID: String, sessionDate: String) {
        // When offline, this returns before the button and the loading flag are touched, so the
        // previous times and button state remain.
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            return
        }
        _isButtonEnable.value = false
        _isViewLoading.value = true
        // The indexing get comes from PreferenceHelper, and a missing recentSiteID is sent as an
        // empty string.
        val siteID: String = PreferenceHelper.defaultPrefs(OFSApplication.context)["recentSiteID"] ?: ""
        getRepository.getPrivateInstructorTimesList(siteID, templateID, instructorID, sessionDate)
            .enqueue(privateListCallback(_isViewLoading, _onMessageError) { privateInstructorTimesData.value = it })
    }
}
