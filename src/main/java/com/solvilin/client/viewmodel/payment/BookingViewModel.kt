package com.solvilin.client.viewmodel.payment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.PolicyRequest
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of bookings, check-in and payment.
* So far only the acceptance of policies (PoliciesActivity); the booking screens add their members.
* */
class BookingViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "BookingViewModel"
    }

    /** The server's message once the policies are accepted. */
    private val _onPolicySuccess = MutableLiveData<String>()
    val onPolicySuccess: LiveData<String> = _onPolicySuccess

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    /**
     * Accepts the policies for the logged in client at the recent site; policyIDs is the
     * comma-separated list of their ids ("a, b").
     */
    fun postSessionPolicies(policyIDs: String) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val prefs = PreferenceHelper.defaultPrefs(getApplication())
            val clientID = prefs.getString("clientID", null) ?: ""
            val siteID = prefs.getString("recentSiteID", null) ?: ""
            postRepository.postAcceptPolicies(PolicyRequest(clientID, siteID, policyIDs))
                .enqueue(object : Callback<NetworkResponse<Any>> {
                    override fun onResponse(call: Call<NetworkResponse<Any>>, response: Response<NetworkResponse<Any>>) {
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            response.body()?.run {
                                if (success) {
                                    LogEx.d(TAG, "policies accepted $message")
                                    _onPolicySuccess.value = message ?: ""
                                } else {
                                    NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                                }
                            }
                        } else {
                            _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                        }
                    }

                    override fun onFailure(call: Call<NetworkResponse<Any>>, t: Throwable) {
                        LogEx.d(TAG, t.toString())
                        _isViewLoading.postValue(false)
                        _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                    }
                })
        } else {
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
        }
    }
}
