/*
 * Loads policy data for three screens through the GET repository and publishes each result on its
 * own LiveData, while all three share one loading flag and one error stream. getPrivatePolicies
 * and getPoliciesAndAgreements read the site and client from default preferences, sending a
 * missing key as the empty string. getPolicyDetails takes both ids from its caller. Each load
 * first checks the connection and, without one, returns early with a locally built error and never
 * raises the loading flag. The Retrofit callbacks clear the loading flag and then publish either
 * the data or one NetworkErrorInfo from NetworkErrorMapper.
 */
package com.solvilin.client.viewmodel.start

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.PolicyAgreementTypeInfo
import com.solvilin.client.data.response.PolicyDetailsInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of the studio's policies: one policy's text, and the policies the member agreed to
* and the package agreements they signed
* */
class PolicyViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "PolicyViewModel"
    }

    private val policyDetailsData = MutableLiveData<PolicyDetailsInfo>()
    val policyDetailsLiveData: LiveData<PolicyDetailsInfo> = policyDetailsData

    private val policiesAgreementsData = MutableLiveData<ArrayList<PolicyAgreementTypeInfo>>()
    val policiesAgreementsLiveData: LiveData<ArrayList<PolicyAgreementTypeInfo>> = policiesAgreementsData

    private val _isViewLoading = MutableLiveData<Boolean>()
    /**
     * Set directly with value in getPrivatePolicies and with postValue in the other two loads.
     */
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    // Private sessions: the policies a member accepts before booking a private (PrivateReviewBookingActivity).
    private val privatePolicyData = MutableLiveData<ArrayList<com.solvilin.client.data.response.SessionDetailPolicy>>()
    val privatePolicyLiveData: LiveData<ArrayList<com.solvilin.client.data.response.SessionDetailPolicy>> = privatePolicyData

    fun getPrivatePolicies() {
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        // Set with value rather than postValue, so observers see it at once; the caller must
        // therefore be on the main thread.
        _isViewLoading.value = true
        // Reads the same recentSiteID and clientID keys that log in and sign-up store; either key
        // falls back to the empty string when absent.
        getRepository.getPrivatePolicies(prefString("recentSiteID"), prefString("clientID"))
            .enqueue(com.solvilin.client.viewmodel.classes.privateListCallback(_isViewLoading, _onMessageError) { privatePolicyData.value = it })
    }

    /**
     * Reads default preferences on every call, so a site stored after this view model was created
     * is still used.
     */
    private fun prefString(key: String): String =
        PreferenceHelper.defaultPrefs(getApplication()).getString(key, null) ?: ""

    /** Loads one policy of the site; an unknown policy answers "no data". */
    fun getPolicyDetails(siteID: String, policyID: String) {
        if (!MethodHelper.isConnectingToInternet()) {
            // Uses NoInternetMessage, while getPoliciesAndAgreements uses the layout variant.
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        _isViewLoading.postValue(true)
        getRepository.getPolicyDetails(siteID, policyID).enqueue(object : Callback<NetworkResponse<PolicyDetailsInfo>> {
            override fun onResponse(call: Call<NetworkResponse<PolicyDetailsInfo>>, response: Response<NetworkResponse<PolicyDetailsInfo>>) {
                _isViewLoading.postValue(false)
                if (response.isSuccessful) {
                    response.body()?.run {
                        // A successful answer without data is handled like a failure and passed to
                        // the mapper with its code and message.
                        if (success && data != null) {
                            policyDetailsData.value = data
                        } else {
                            NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                        }
                    }
                } else {
                    // Non-2xx answers become an error built by the mapper from the whole response.
                    _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                }
            }

            override fun onFailure(call: Call<NetworkResponse<PolicyDetailsInfo>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _isViewLoading.postValue(false)
                // Transport failures arrive here instead of in onResponse, and are mapped from the
                // Throwable.
                _onMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }

    /**
     * Loads what the logged in member agreed to at their site: policies and signed package
     * agreements; none answers "no data", shown as the no-data layout.
     */
    fun getPoliciesAndAgreements() {
        if (!MethodHelper.isConnectingToInternet()) {
            // Uses the layout variant of the no-connection error, matching the NoDataLayout
            // variant passed to the mapper below.
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            return
        }
        _isViewLoading.postValue(true)
        getRepository.getPoliciesAndAgreements(prefString("recentSiteID"), prefString("clientID"))
            .enqueue(object : Callback<NetworkResponseArray<PolicyAgreementTypeInfo>> {
                override fun onResponse(
                    call: Call<NetworkResponseArray<PolicyAgreementTypeInfo>>,
                    response: Response<NetworkResponseArray<PolicyAgreementTypeInfo>>
                ) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.run {
                            // Here success alone is enough: a null list becomes an empty
                            // ArrayList, so observers never receive null.
                            if (success) {
                                LogEx.d(TAG, "policies and agreements $data")
                                policiesAgreementsData.value = data ?: ArrayList()
                            } else {
                                // Passes NoDataLayout to the mapper, which the other loads leave
                                // out. A null result from the mapper publishes nothing.
                                NetworkErrorMapper.fromLogicError(errorCode, message, NetworkErrorType.NoDataLayout)
                                    ?.let { _onMessageError.value = it }
                            }
                        }
                    } else {
                        // Non-2xx answers become an error built by the mapper from the whole
                        // response.
                        _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    }
                }

                override fun onFailure(call: Call<NetworkResponseArray<PolicyAgreementTypeInfo>>, t: Throwable) {
                    LogEx.d(TAG, t.toString())
                    _isViewLoading.postValue(false)
                    // Transport failures arrive here instead of in onResponse, and are mapped from
                    // the Throwable.
                    _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                }
            })
    }
}
